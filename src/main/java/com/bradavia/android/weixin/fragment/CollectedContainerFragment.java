/*
 * Builds a two-page pager under the sort-icon tab indicator. onCreateView inflates the shared top
 * layout and wires the pager to the indicator. onActivityCreated puts the title in the action bar.
 * The options callbacks hide the first two menu items and close the activity on Up. The pages go
 * through the child fragment manager, so they live and die with this fragment.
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
 * 我的收藏: hosts the collected articles and collected accounts lists as two pages under a tab
 * indicator. The title is the Find grid's own label for this entry (R.array.finds, index 1).
 */
public class CollectedContainerFragment extends BaseFragment {
	private BaseFragmentPagerAdapter pagerAdapter;
	private SortIconTabPageIndicator indicator;

	@Override
	public String getTitle() {
		// Uses the application's resources, so it needs no attached activity; R.array.finds must
		// hold at least two entries or this throws.
		return MainApplication.getInstance().getResources().getStringArray(R.array.finds)[1];
	}

	@Override
	public int getIconResId() {
		return R.drawable.ic_find_collected;
	}

	@Override
	public String getPageName() {
		return getTitle();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (CheckUtils.isNotNull(getSherlockActivity())) {
			getSherlockActivity().getSupportActionBar().setTitle(getTitle());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from frg_top are not resolved
		// against the container.
		View rootView = inflater.inflate(R.layout.frg_top, null);
		setupPager(rootView);
		return rootView;
	}

	private void setupPager(View view) {
		// Articles first, then accounts.
		BaseFragment[] fragments = { new CollectedListFragment(), new AccountCollectedListFragment() };
		pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
		ViewPager pager = (ViewPager) view.findViewById(R.id.vip_top_child);
		pager.setAdapter(pagerAdapter);
		indicator = (SortIconTabPageIndicator) view.findViewById(R.id.tpi_top_child);
		indicator.setViewPager(pager);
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
		// Assumes the activity's menu has at least two items; both are hidden on this page.
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
	}
}
