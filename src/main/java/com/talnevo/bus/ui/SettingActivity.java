/*
 * Shows the settings screen. configView fills in the app version and shows the logout entry only
 * for a logged-in user, and one Butterknife click handler routes each row to LaunchUtils, opening
 * either a native screen or a local asset page in the web view.
 */
package com.talnevo.bus.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.Utils;

/**
 * 设置：离线地图、反馈、关于我们、协议、一键预警、版本号和退出登录。
 */
public class SettingActivity extends HeadActivity {
    @BindView(R.id.login_out)
    TextView loginOut;
    @BindView(R.id.version)
    TextView version;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void configView() {
        setTitle("设置");
        version.setText(Utils.versionName(this));
        // Checked once, when the view is set up; a login state change while this screen is open is
        // not reflected until the screen is recreated.
        loginOut.setVisibility(UserManager.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestData() {
    }

    @OnClick({R.id.login_out, R.id.setting_offline_map, R.id.setting_feedback, R.id.setting_about_us,
            R.id.setting_protocol, R.id.setting_privacy, R.id.one_wraning})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_out:
                // LaunchUtils receives this screen's finish as its callback; this method does not
                // close the screen itself.
                LaunchUtils.confirmLoginOut(mContext, this::finish);
                break;
            case R.id.setting_offline_map:
                LaunchUtils.launchOfflineMap(mContext);
                break;
            case R.id.setting_feedback:
                LaunchUtils.launchFeedBack(mContext);
                break;
            case R.id.setting_about_us:
                // Asset pages load from the APK, so they open without network access.
                LaunchUtils.launchWebView(mContext, "关于我们", "file:///android_asset/index.html");
                break;
            case R.id.setting_protocol:
                LaunchUtils.launchWebView(mContext, "注册协议", "file:///android_asset/register.html");
                break;
            case R.id.setting_privacy:
                LaunchUtils.launchWebView(mContext, "隐私政策", "file:///android_asset/privacy.html");
                break;
            case R.id.one_wraning:
                LaunchUtils.launchOneWraning(mContext);
                break;
            default:
                break;
        }
    }
}
