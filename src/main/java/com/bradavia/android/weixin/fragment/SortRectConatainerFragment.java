/*
 * Hosts two child pages, SortRectToadyFragment and SortRectTotalFragment in that order, in a
 * ViewPager with a tab indicator above it. The views and the pager adapter are built in
 * onCreateView, and the adapter uses the child fragment manager so the pages are nested inside
 * this fragment. getTitle, getIconResId and getPageName supply the text and icon for whatever
 * hosts this fragment.
 */
package com.bradavia.android.weixin.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.adapter.BaseFragmentPagerAdapter;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.widget.SortIconTabPageIndicator;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * 排序容器Fragment
 */
public class SortRectConatainerFragment extends BaseFragment {
	/* ViewPager适配器对象 */
	private BaseFragmentPagerAdapter pagerAdapter;
	/* ViewPager　*/	
	private ViewPager viewPager;
	/* Tab显示 */
	private SortIconTabPageIndicator tabIndicator;
	
	private void initViews(View view) {
		
		// The array order is the page and tab order.
		BaseFragment[] fragments = {new SortRectToadyFragment(), new SortRectTotalFragment()};
		// getChildFragmentManager ties the pages to this fragment instead of to the activity.
		pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(),fragments);
		
		viewPager = (ViewPager) view.findViewById(R.id.vip_top_child); 
		viewPager.setAdapter(pagerAdapter);
		
		tabIndicator = (SortIconTabPageIndicator) view.findViewById(R.id.tpi_top_child);
		// The indicator is attached only after the pager has its adapter, so it can take the pages
		// from that adapter.
		tabIndicator.setViewPager(viewPager);
	}

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_rec_sort);
	}

	@Override
	public int getIconResId() {
		return R.drawable.btn_tab_ic_news;
	}

	@Override
	public String getPageName() {
		return MainApplication.getInstance().getString(R.string.pager_title_top_news);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (CheckUtils.isNotNull(getSherlockActivity())) {
			// The title is set only when the fragment is attached to an activity.
			getSherlockActivity().getSupportActionBar().setTitle(R.string.title_rec_sort);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_top, null);
		// Views are built while the layout is inflated, before the view is returned.
		initViews(view);
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			
			if (CheckUtils.isNotNull(getSherlockActivity())) {
				getSherlockActivity().finish();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The try block keeps a menu with fewer than two items from crashing here; the exception
		// is only printed.
		try {
			
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
