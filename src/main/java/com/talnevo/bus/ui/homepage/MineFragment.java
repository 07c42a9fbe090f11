/*
 * Drives the "mine" profile page. Logged-in users see their avatar, nickname, phone and a log-out
 * entry. Logged-out users see a login prompt. updateInfo reads login state from UserManager.
 * configView calls it once, and it runs again whenever an event tagged "login_refresh" is posted,
 * which relies on isUseEventBus returning true. Navigation entries fall into two groups. The ids
 * bound to onViewClicked go through @CheckLogin. Settings, feedback, about, log-out and oneWraning
 * have their own handlers without that annotation. Protocol and about pages open bundled HTML
 * assets in a web view.
 */
package com.talnevo.bus.ui.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cr.framework.utils.glide.GlideUtils;
import com.cr.framework.utils.glide.ShapeType;
import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadFragment;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.UserInfo;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.Utils;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;

import org.simple.eventbus.Subscriber;

public class MineFragment extends HeadFragment {
    @BindView(R.id.mine_icon)
    ImageView mineIcon;
    @BindView(R.id.mine_name)
    TextView mineName;
    @BindView(R.id.mine_phone)
    TextView minePhone;
    @BindView(R.id.mine_info)
    RelativeLayout mineInfo;

    @BindView(R.id.mine_ticket)
    TextView mineTicket;

    @BindView(R.id.mine_order)
    TextView mineOrder;
    @BindView(R.id.go_login_layout)
    LinearLayout goLogin;

    @BindView(R.id.login_out)
    TextView login_out;
    @BindView(R.id.register_protocol)
    TextView register_protocol;
    @BindView(R.id.privacy_protocol)
    TextView privacy_protocol;

    @BindView(R.id.version)
    TextView version;

    @Override
    public void requestData() {

    }

    @Override
    public void configView() {
        setTitle("我的");
        setLeftVisibility(false);
        // The version label is filled once here and not touched again.
        version.setText(Utils.versionName(getActivity()));
        // Sets the initial logged-in or logged-out layout; the argument is never read.
        updateInfo(null);
        register_protocol.setOnClickListener((v) -> LaunchUtils.launchWebView(mContext, "注册协议", "file:///android_asset/register.html"));
        privacy_protocol.setOnClickListener((v) -> LaunchUtils.launchWebView(mContext, "隐私政策", "file:///android_asset/privacy.html"));
    }

    @Subscriber(tag = "login_refresh")
    private void updateInfo(String isLogin) {
        if (UserManager.getInstance().isLogin()) {
            UserInfo user = UserManager.getInstance().getUser();
            mineInfo.setVisibility(View.VISIBLE);
            goLogin.setVisibility(View.GONE);
            GlideUtils.displayImage(mContext, mineIcon, UserManager.getInstance().getUser().headImg, R.mipmap.ic_hp_user);
            // This loads user.headImg into mineIcon again, with ShapeType.CIRCLE and ic_hp_user in
            // both image slots.
            GlideUtils.glideLoader(mContext, user.headImg, R.mipmap.ic_hp_user, R.mipmap.ic_hp_user, mineIcon, ShapeType.CIRCLE);
            mineName.setText(user.nickName);
            minePhone.setText(user.phone);
            login_out.setVisibility(View.VISIBLE);
        } else {
            mineInfo.setVisibility(View.GONE);
            goLogin.setVisibility(View.VISIBLE);
            login_out.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment;
    }

    /**
     * True enables event-bus use for this fragment, which the "login_refresh" subscriber on
     * updateInfo depends on.
     */
    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @OnClick({R.id.mine_topic, R.id.mine_remind, R.id.mine_collect, R.id.go_login_layout, R.id.mine_info, R.id.mine_ticket, R.id.mine_order})
    @CheckLogin
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_topic:
                LaunchUtils.launchMineChat(mContext);
                break;
            case R.id.mine_remind:
                LaunchUtils.launchRemindList(mContext);
                break;
            case R.id.mine_collect:
                LaunchUtils.launchCollection(mContext);
                break;
            case R.id.go_login_layout:
                LaunchUtils.launchLoginGoMain(mContext);
                break;
            case R.id.mine_info:
                LaunchUtils.launchPersonInfo(mContext);
                break;
            case R.id.mine_ticket:
                LaunchUtils.launchTicketCode(mContext);
                break;
            case R.id.mine_order:
                LaunchUtils.launchMineOrder(mContext);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.mine_setting)
    public void settingClick() {
        LaunchUtils.launchSetting(mContext);
    }

    @OnClick(R.id.setting_feedback)
    public void settingFeedback() {
        LaunchUtils.launchFeedBack(mContext);
    }

    @OnClick(R.id.setting_about_us)
    public void settingAbout() {
        LaunchUtils.launchWebView(mContext, "关于我们", "file:///android_asset/index.html");
    }

    @OnClick(R.id.login_out)
    public void loginOut() {
        // Log-out goes through a confirmation from LaunchUtils, with null as its second argument.
        LaunchUtils.confirmLoginOut(mContext, null);
    }

    @OnClick(R.id.one_wraning)
    public void oneWraning() {
        LaunchUtils.launchOneWraning(mContext);
    }

}
