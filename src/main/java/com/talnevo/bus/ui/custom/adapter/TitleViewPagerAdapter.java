/*
 * Supplies a fixed list of fragments and their tab titles to a pager, pairing each title with a
 * fragment by position.
 */
package com.talnevo.bus.ui.custom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitleViewPagerAdapter extends FragmentStatePagerAdapter {
    private String[] mTitles;
    private List<? extends Fragment> mFragments;

    public TitleViewPagerAdapter(FragmentManager fm, String[] mTitles, List<? extends Fragment> fragments) {
        super(fm);
        this.mTitles = mTitles;
        this.mFragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, so mTitles needs at least as many entries or
        // getPageTitle indexes past its end.
        return mFragments.size();
    }
}
