/*
 * Hosts two child list pages, an account list and a latest list, in a ViewPager with a tab
 * indicator, all built when the view is inflated. The refresh action bar item reloads whichever
 * page the pager shows by casting its fragment to BaseListFragment. The search item opens
 * SearchFragment inside CommonSingleFragmentActivity, passing the fragment class name as an extra.
 * onPrepareOptionsMenu sets the icons and titles of the first two menu items to refresh and
 * search.
 */
package com.bradavia.android.weixin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.BaseFragment;
import com.bradavia.android.weixin.BaseListFragment;
import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.adapter.BaseFragmentPagerAdapter;
import com.bradavia.android.weixin.app.MainApplication;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.widget.SortIconTabPageIndicator;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

public class AccountContainerFragment extends BaseFragment
{

	/**
	 * Set in initViews together with viewPager. Both stay null until the view is inflated, which
	 * the refresh handler checks before use.
	 */
	private BaseFragmentPagerAdapter	  pagerAdapter;
	private ViewPager					  viewPager;
	private SortIconTabPageIndicator	  tabIndicator;

	/*
	 * (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getTitle()
	 */

	@Override
	public String getTitle()
	{

		return MainApplication.getInstance().getString(R.string.title_account);
	}

	/*
	 * (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getIconResId()
	 */

	@Override
	public int getIconResId()
	{

		return R.drawable.btn_tab_ic_accounts;
	}

	/*
	 * (non-Javadoc)
	 * @see com.bradavia.android.weixin.BaseFragment#getPageName()
	 */

	@Override
	public String getPageName()
	{

		return MainApplication.getInstance().getString(
				R.string.pager_title_account);
	}

	/*
	 * (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view.LayoutInflater
	 * ,android.view.ViewGroup,android.os.Bundle)
	 */

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{

		// Inflated with no parent. initViews runs here rather than in onViewCreated, so the pager
		// is ready before the view is returned.
		View view = inflater.inflate(R.layout.frg_top,null);

		this.initViews(view);

		return view;
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onOptionsItemSelected(com.actionbarsherlock.view.MenuItem)
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{
			case R.id.action_scan:

				WeixinHelper.reportEvent("ACCOUNT_LIST_REFRESH_CLICK");

				if(CheckUtils.isNotNull(this.pagerAdapter)
						&& CheckUtils.isNotNull(this.viewPager))
				{
					// The page at the current pager index is cast to BaseListFragment, and its
					// list view is asked to refresh.
					BaseListFragment fragment = (BaseListFragment)this.pagerAdapter
							.getItem(this.viewPager.getCurrentItem());
					fragment.getListView().refresh();
				}

				break;

			case R.id.action_search:

				WeixinHelper.reportEvent("ACCOUNT_LIST_SEARCH_CLICK");

				Intent searchIntent = new Intent(this.getSherlockActivity(),
						CommonSingleFragmentActivity.class);
				searchIntent.putExtra("KEY_FRAGMENT_NAME",
						SearchFragment.class.getName());
				this.getSherlockActivity().startActivity(searchIntent);
				break;

		}

		// Both handled cases still break out to the superclass, so the returned value always comes
		// from it.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{

		super.onPrepareOptionsMenu(menu);

		// Any exception from these calls, such as the menu having fewer than two items, is
		// printed, and the calls after the failing one are skipped.
		try
		{
			menu.getItem(0).setIcon(R.drawable.ic_refresh);
			menu.getItem(1).setIcon(R.drawable.ic_search);
			menu.getItem(0).setTitle(R.string.action_refresh);
			menu.getItem(1).setTitle(R.string.action_search);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initViews(View view)
	{

		// The array order sets the page order: index 0 is the account list and index 1 is the
		// latest list.
		BaseFragment[] fragments = new BaseFragment[] { new AccountListFragment(),
				new LatestListFragment() };

		// Uses the child fragment manager, so the two pages are managed by this fragment rather
		// than the activity.
		this.pagerAdapter = new BaseFragmentPagerAdapter(
				this.getChildFragmentManager(),fragments);
		this.viewPager = (ViewPager)view.findViewById(R.id.vip_top_child);
		this.viewPager.setAdapter(this.pagerAdapter);

		this.tabIndicator = (SortIconTabPageIndicator)view
				.findViewById(R.id.tpi_top_child);
		this.tabIndicator.setViewPager(this.viewPager);
	}
}
