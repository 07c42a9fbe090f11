/*
 * Hosts the order screens as four swipeable tabs in a TabLayout backed by a ViewPager. Each tab is
 * an OrderListFragment subclass that loads its own order type, so the activity itself fetches
 * nothing.
 */
package com.talnevo.bus.ui.mine.order;

import android.support.design.widget.TabLayout;

import butterknife.BindView;

import com.cr.framework.widget.CatchableViewPager;
import com.talnevo.bus.R;
import com.talnevo.bus.base.BaseFragment;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.ui.custom.adapter.TitleViewPagerAdapter;

import java.util.ArrayList;

public class MineOrderActivity extends HeadActivity {

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    CatchableViewPager mViewPager;

    ArrayList<BaseFragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.tab_page_layout;
    }

    @Override
    public void configView() {
        setTitle("我的订单");
        // Titles come from the order string array and pair with fragments by position, so the
        // array's order must match the add order below.
        String[] titles = getResources().getStringArray(R.array.order);
        mFragments.add(new AllOrderFragment());
        mFragments.add(new PayOrderFragment());
        mFragments.add(new FinishOrderFragment());
        mFragments.add(new CancelOrderFragment());
        TitleViewPagerAdapter mAdapter = new TitleViewPagerAdapter(getSupportFragmentManager(), titles, mFragments);
        mViewPager.setAdapter(mAdapter);
        // With four pages, a limit of 3 keeps every tab's fragment alive whichever tab is
        // selected.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }


    @Override
    public void requestData() {

    }
}
