/*
 * Hosts two tabs in a ViewPager: the unfiltered recommendation page and the subscription-filtered
 * one, linked to a tab indicator. It also fills the first two action menu entries with shortcuts
 * to the subscriptions page and the account square.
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
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.widget.SortIconTabPageIndicator;
import com.bradavia.android.wxzs360.R;

public class RecContainerFragment extends BaseFragment{
	private ViewPager viewPager;
	private SortIconTabPageIndicator tabIndicator;
	private BaseFragmentPagerAdapter pagerAdapter;
	
	private void initViews(View contentView) {
		// The array order sets the tab order: the full list first, then the subscribed list.
		BaseFragment[] fragments = new BaseFragment[]{new RecAllFragment(), new RecListFragment()};
		// Uses the child fragment manager because these pages are nested inside this fragment.
		pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
		
		viewPager = (ViewPager)contentView.findViewById(R.id.vip_top_child);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator = (SortIconTabPageIndicator)contentView.findViewById(R.id.tpi_top_child);
		tabIndicator.setViewPager(viewPager);
	}
	
	@Override
	public int getIconResId() {
		return R.drawable.btn_tab_ic_news;
	}

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_top_news);
	}

	@Override
	public String getPageName() {
		return MainApplication.getInstance().getString(R.string.pager_title_top_news);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root parameters are not applied here.
		View contentView = inflater.inflate(R.layout.frg_top, null);
		initViews(contentView);
		return contentView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the two shortcut items; any other item returns whatever the superclass
		// decides.
		boolean consumed = true;
		switch (item.getItemId()) {
		case R.id.action_scan:
			WeixinHelper.startSingleFragment(MyRssFragment.class.getName());
			break;
		case R.id.action_search:
			WeixinHelper.startSingleFragment(RssSquareFragment.class.getName());
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}
	
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Any exception from fetching or updating the first two items is printed and leaves the
		// menu as it was.
		try {
			MenuItem addMore = menu.getItem(0);
			addMore.setIcon(R.drawable.ic_my_rss);
			addMore.setTitle(R.string.action_my_rss);
			MenuItem searchMore = menu.getItem(1);
			searchMore.setIcon(R.drawable.ic_square);
			searchMore.setTitle(R.string.action_square);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
