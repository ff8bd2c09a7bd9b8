/*
 * Pager adapter that feeds four help pages to a ViewPager, each inflated from the same layout with
 * its own background image. All four views are built once in the constructor and kept in an array.
 * instantiateItem re-adds the stored view and destroyItem only detaches it, so no page is ever
 * re-inflated. Only the last page's image gets the activity's close listener, so tapping it is the
 * way out of the help.
 */
package com.bradavia.android.weixin.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bradavia.android.wxzs360.R;

/**
 * 
 * PagerAdapter<br/>
 */
class HelpPagerAdapter extends PagerAdapter {
	final HelpActivity	activity;

	/**
	 * The size is fixed at four, and getCount returns this length. Adding a page means growing the
	 * array and filling the new slot in the constructor.
	 */
	private View[]		pageViews	= new View[4];

	/**
	 * 实例化
	 */
	public HelpPagerAdapter(HelpActivity activity, LayoutInflater inflater) {
		super();
		this.activity = activity;
		View helpPage1 = inflater.inflate(R.layout.item_viewpager_help_common, null);
		View helpPage2 = inflater.inflate(R.layout.item_viewpager_help_common, null);
		View helpPage3 = inflater.inflate(R.layout.item_viewpager_help_common, null);
		View helpPage4 = inflater.inflate(R.layout.item_viewpager_help_common, null);
		ImageView imvHelp1 = (ImageView) helpPage1.findViewById(R.id.imv_help_common);
		ImageView imvHelp2 = (ImageView) helpPage2.findViewById(R.id.imv_help_common);
		ImageView imvHelp3 = (ImageView) helpPage3.findViewById(R.id.imv_help_common);
		ImageView imvHelp4 = (ImageView) helpPage4.findViewById(R.id.imv_help_common);

		imvHelp1.setImageResource(R.drawable.bg_help_01);
		imvHelp2.setImageResource(R.drawable.bg_help_02);
		imvHelp3.setImageResource(R.drawable.bg_help_03);
		imvHelp4.setImageResource(R.drawable.bg_help_04);
		// closeClickListener is read once here, so the activity must assign it before creating
		// this adapter.
		imvHelp4.setOnClickListener(activity.closeClickListener);

		pageViews[0] = helpPage1;
		pageViews[1] = helpPage2;
		pageViews[2] = helpPage3;
		pageViews[3] = helpPage4;
	}

	/*
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/*
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return pageViews.length;
	}

	/*
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View, int)
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageViews[position], 0);
		// The view itself serves as the page key, which isViewFromObject matches by identity.
		return pageViews[position];
	}

	/*
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
