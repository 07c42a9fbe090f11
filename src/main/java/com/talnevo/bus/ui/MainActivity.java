/*
 * Hosts the four home tabs in a ViewPager and keeps the bottom radio buttons and the pager in step
 * in both directions. configView builds the fragment list, titles and adapter, then links the
 * radio group and the pager through two listeners, and finally checks the first tab. Storage
 * permission is requested through the PermissionsDispatcher-generated class, either at once or
 * after a tab fragment's permission result arrives. Activity results for requests the activity
 * itself started are forwarded to every attached fragment.
 */
package com.talnevo.bus.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.cr.framework.utils.ToastUtils;
import com.cr.framework.widget.CatchableViewPager;
import com.talnevo.bus.R;
import com.talnevo.bus.base.BaseActivity;
import com.talnevo.bus.base.BaseFragment;
import com.talnevo.bus.ui.custom.adapter.TitleViewPagerAdapter;
import com.talnevo.bus.ui.homepage.CustomFragment;
import com.talnevo.bus.ui.homepage.MineFragment;
import com.talnevo.bus.ui.homepage.RealBusFragment;
import com.talnevo.bus.ui.homepage.TransferFragment;
import com.talnevo.bus.utils.FilePathUtils;
import com.talnevo.bus.utils.map.GDLocationUtil;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * 主页：底部四个标签（实时公交、换乘、定制公交、我的）切换 ViewPager 的页面。
 */
@RuntimePermissions
public class MainActivity extends BaseActivity {
    @BindView(R.id.main_viewpager)
    CatchableViewPager mainViewpager;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_change)
    RadioButton rbChange;
    @BindView(R.id.rb_made)
    RadioButton rbMade;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.main_footer)
    LinearLayout mainFooter;

    /**
     * The order matches the tabs array and the titles: index 0 is the real-time bus tab and index
     * 3 the mine tab.
     */
    private final List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void configView() {
        GDLocationUtil.updatePrivacy();
        mFragments.add(new RealBusFragment());
        mFragments.add(new TransferFragment());
        mFragments.add(new CustomFragment());
        mFragments.add(new MineFragment());
        String[] titles = {rbHome.getText().toString(), rbChange.getText().toString(),
                rbMade.getText().toString(), rbMine.getText().toString()};
        mainViewpager.setAdapter(new TitleViewPagerAdapter(getSupportFragmentManager(), titles, mFragments));
        // With four pages the limit is 3, so every page stays created whichever tab is shown; this
        // also keeps all four fragments attached for the result forwarding in onActivityResult.
        mainViewpager.setOffscreenPageLimit(mFragments.size() - 1);
        final RadioButton[] tabs = {rbHome, rbChange, rbMade, rbMine};
        rgGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < tabs.length; i++) {
                boolean checked = tabs[i].getId() == checkedId;
                tabs[i].setTextColor(checked ? Color.parseColor("#1976D2") : Color.parseColor("#666666"));
                // The pager only switches when it is on another page. When the change came from
                // onPageSelected, the pager is already there, so the two listeners do not keep
                // calling each other. The false argument skips the slide animation.
                if (checked && mainViewpager.getCurrentItem() != i) {
                    mainViewpager.setCurrentItem(i, false);
                }
            }
        });
        // 页面滑动时同步底部标签
        mainViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs[position].setChecked(true);
            }
        });
        // Fires the group listener once, which colours the tabs; the pager is already on page 0,
        // so no page change follows.
        rbHome.setChecked(true);
        // one permission request at a time: storage waits for the home tab's location request
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // If location is already granted, no fragment request is pending, so storage can be
            // asked for now.
            MainActivityPermissionsDispatcher.requestStorageWithCheck(this);
        }
    }

    @Override
    public void requestData() {
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void requestStorage() {
        // 授权后再建一次应用目录（启动时未授权则建不成）
        FilePathUtils.initFilePath(this);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void storageDenied() {
        ToastUtils.showToast(mContext, "未授权存储权限，头像、图片等功能可能无法使用~");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The support library sets the high 16 bits of the code for requests started by a
        // fragment, so only a result from a tab fragment, such as the location request, triggers
        // the storage request here.
        if ((requestCode >> 16) != 0) {
            MainActivityPermissionsDispatcher.requestStorageWithCheck(this);
        }
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Results of requests started from this activity (for example the city picker, code 1000) are
     * passed on to the tab fragments; requests a fragment started itself are already routed to it
     * by super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) != 0) {
            return;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
