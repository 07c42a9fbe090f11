/*
 * Shows a titled page with three recruit tabs in a swipeable pager, plus three shortcut views that
 * open other screens. configView builds the fragment list and hands it, with the tab titles from
 * the custom_tab string array, to a TitleViewPagerAdapter. It then links the tab strip to the
 * pager. Clicks on tip, charter and active go through onViewClicked to LaunchUtils.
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

public class ServiceFragment extends HeadFragment {
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    CatchableViewPager mViewPager;
    private NewRecruitFragment newRecruifFrament;
    /**
     * Filled once in configView at indices 0, 1 and 2, which assume the list starts empty.
     */
    ArrayList<BaseFragment> mFragments = new ArrayList<>();

    // Login is checked by CheckLoginAspect before this body runs
    @CheckLogin
    @OnClick({R.id.tip, R.id.charter, R.id.active})
    public void onViewClicked(View view) {
        // Each id maps to one LaunchUtils call with the fragment's mContext; any other id does
        // nothing.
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
        }
    }


    @Override
    public void configView() {
        setTitle("便民");
        setLeftVisibility(false);
        // These are the titles the adapter receives next to the three fragments.
        String[] stringArray = getResources().getStringArray(R.array.custom_tab);
        newRecruifFrament = new NewRecruitFragment();
        mFragments.add(0, newRecruifFrament);
        mFragments.add(1, new OpenRecruitFragment());
        mFragments.add(2, new RecommendRecruitFragment());
        TitleViewPagerAdapter adapter = new TitleViewPagerAdapter(getChildFragmentManager(),
                stringArray, mFragments);
        mViewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // Rebuilds the tabs from the same adapter after setupWithViewPager has linked them.
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }

    @Override
    public void requestData() {

    }

    @NonNull
    @Override
    public int getLayoutId() {
        // This layout must hold views with ids tablayout, viewpager, tip, charter and active,
        // since the binding looks up each one as required.
        return R.layout.custom_fragment;
    }

}
