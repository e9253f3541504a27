package com.up360.teacher.android.activity.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a ViewPager through a list of fragments (one per tab); the callers only construct it, so it
 * hands itself to the pager.
 */
public class TabBarFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public TabBarFragmentAdapter(FragmentManager fm, ViewPager viewPager, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = new ArrayList<Fragment>(fragments);
        viewPager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** Names each page after its fragment, so a pager given a new adapter shows the new fragments, not the ones it finds by tag. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }
}
