/*
 * Serves the fragments of the given list to a ViewPager, one page per item, and sets itself as
 * that pager's adapter from the constructor.
 */
package com.up360.teacher.android.activity.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 标签页的 fragment 适配器（页面保留在内存中）：创建时即设置给 ViewPager，一页一个 fragment。
 */
public class TabBarFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<? extends Fragment> fragments;

	public TabBarFragmentPagerAdapter(FragmentManager fm, ViewPager viewPager, List<? extends Fragment> fragments) {
		// Only the page on screen is resumed; the other pages are held at STARTED.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.fragments = fragments;
		viewPager.setAdapter(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
