/*
 * Backs a ViewPager and its icon indicator with a fixed array of BaseFragment pages. Count, page,
 * title and icon are all read from the same array by index, so the indicator's tabs stay aligned
 * with the pager's pages. The array must be non-null, and every index must be below its length.
 */
package com.bradavia.android.weixin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradavia.android.weixin.BaseFragment;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * <b>功能描述：</b>页面填充器基类<br>
 */
public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter{
	
	/**
	 * Fragment数组
	 */
	protected BaseFragment[] fragments = null;
	
	public BaseFragmentPagerAdapter(FragmentManager fragmentManager,BaseFragment[] fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}
	
	@Override
	public int getIconResId(int index) {
		return fragments[index].getIconResId();
	}
	
	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Fragment getItem(int index) {
		return fragments[index];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragments[position].getPageName();
	}

}
