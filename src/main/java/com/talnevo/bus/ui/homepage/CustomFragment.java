/*
 * Builds the custom-bus home tab: a fixed TabLayout over a pager holding three schedule lists
 * (categories 1, 2 and 3), plus three shortcut buttons. configView fills the fragment list and
 * pairs it with tab titles taken from the custom_tab string array. It then attaches both to the
 * pager and the tab strip. requestData does nothing, because each child list requests its own
 * data. Shortcut clicks are dispatched by view id in onViewClicked, which carries @CheckLogin.
 */
package com.talnevo.bus.ui.homepage;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.cr.framework.widget.CatchableViewPager;
import com.talnevo.bus.R;
import com.talnevo.bus.base.BaseFragment;
import com.talnevo.bus.base.HeadFragment;
import com.talnevo.bus.ui.custom.adapter.TitleViewPagerAdapter;
import com.talnevo.bus.ui.custom.fragment.NewRecruitFragment;
import com.talnevo.bus.ui.custom.fragment.OpenRecruitFragment;
import com.talnevo.bus.ui.custom.fragment.RecommendRecruitFragment;
import com.talnevo.bus.utils.LaunchUtils;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;

import java.util.ArrayList;

public class CustomFragment extends HeadFragment {
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    CatchableViewPager mViewPager;

    /**
     * The list position must match the position of the title in R.array.custom_tab, since the
     * adapter receives both.
     */
    ArrayList<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Keeps a separate reference to the first-tab fragment in addition to its entry in mFragments.
     */
    private NewRecruitFragment newRecruifFrament;

    /**
     * Left empty because each child list loads its own data.
     */
    @Override
    public void requestData() {

    }

    @Override
    public void configView() {
        setTitle("定制公交");
        setLeftVisibility(false);
        String[] titles = getResources().getStringArray(R.array.custom_tab);
        newRecruifFrament = new NewRecruitFragment();
        // The indices 0, 1 and 2 append in order only while the list starts out empty.
        mFragments.add(0, newRecruifFrament);
        mFragments.add(1, new OpenRecruitFragment());
        mFragments.add(2, new RecommendRecruitFragment());

        TitleViewPagerAdapter adapter = new TitleViewPagerAdapter(getChildFragmentManager(), titles, mFragments);
        mViewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // recreate the lists or lose their data.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);

    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.custom_fragment;
    }

    @OnClick({R.id.tip, R.id.charter, R.id.active})
    @CheckLogin
    public void onViewClicked(View view) {
        // Each of the three bound ids opens its own screen through LaunchUtils.
        switch (view.getId()) {
            case R.id.tip:
                LaunchUtils.launchTip(mContext);
                break;
            case R.id.charter:
                LaunchUtils.launchCharter(mContext);
                break;
            case R.id.active:
                LaunchUtils.launchActiveLineList(mContext);
                break;
            default:
                break;
        }
    }
}
