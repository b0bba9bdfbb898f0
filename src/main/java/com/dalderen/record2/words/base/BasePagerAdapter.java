/*
 * Serves a fixed list of fragments to a ViewPager. Each page is the fragment at the same index,
 * and the page count is the list size.
 */
package com.dalderen.record2.words.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，页面即传入的 Fragment 列表
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is stored as given, so changes to it show up in getCount and getItem.
     */
    private List<Fragment> mFragments;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
