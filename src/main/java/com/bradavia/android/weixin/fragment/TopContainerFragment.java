/*
 * Ranking screen that puts two child lists, today's ranking and the total ranking, into a
 * ViewPager and joins it to a tab indicator. It sets the action bar title, finishes its host on
 * home and hides the first two menu items.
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

public class TopContainerFragment extends BaseFragment {
	private BaseFragmentPagerAdapter pagerAdapter;
	private SortIconTabPageIndicator indicator;

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getString(R.string.title_sort);
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_all_normal;
	}

	@Override
	public String getPageName() {
		return MainApplication.getInstance().getString(R.string.pager_title_sort);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (CheckUtils.isNotNull(getSherlockActivity())) {
			getSherlockActivity().getSupportActionBar().setTitle(R.string.title_sort);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent; setupPager runs before the view is returned, so
		// the pager and tabs are ready when the view is attached.
		View rootView = inflater.inflate(R.layout.frg_top, null);
		setupPager(rootView);
		return rootView;
	}

	private void setupPager(View view) {
		// The array order sets the tab order: today's list is first and the total list is second.
		BaseFragment[] fragments = { new SortTodayListFragment(), new SortTotalListFragment() };
		// The child fragment manager makes the pages belong to this fragment rather than to the
		// activity.
		pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
		ViewPager pager = (ViewPager) view.findViewById(R.id.vip_top_child);
		pager.setAdapter(pagerAdapter);
		indicator = (SortIconTabPageIndicator) view.findViewById(R.id.tpi_top_child);
		// The indicator is bound only after the pager has its adapter, so it can read the pages.
		indicator.setViewPager(pager);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (CheckUtils.isNotNull(getSherlockActivity())) {
				// Home finishes the host activity when one is attached.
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
		// The menu must hold at least two items, or getItem throws.
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}
}
