/*
 * Serves pages from a fixed list of Fragments by position. FragmentPagerAdapter calls getItem only
 * when the FragmentManager does not already hold that page's fragment.
 */
package com.FenroFen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器：每页就是列表里对应位置的 Fragment。
 */
public class Order_Fragment_adapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public Order_Fragment_adapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
