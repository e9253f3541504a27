/*
 * Pages a ViewPager through the given fragments, keeping only the pages near the current one alive
 * and saving the state of the rest, with titles taken from the parallel tabs array.
 */
package com.up360.teacher.android.activity.adapter.cloudstorage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的分页适配器：第 i 页是 fragments 的第 i 个，标题是 tabs[i]。
 */
public class MyFgStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private String[] tabs;

    public MyFgStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or shorter title array gives an empty title: with three fragments and two
        // tabs, page 2 is titled "".
        return tabs == null || position >= tabs.length ? "" : tabs[position];
    }
}
