/*
 * Shows the about screen: it inflates a fixed layout, then once the view exists it fills in the
 * app version and attaches a click listener to the license label. After the activity is created it
 * sets the action bar title and turns on option menu callbacks. The home button is mapped to the
 * activity's back action.
 */
package com.bradavia.android.weixin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.DeviceHelper;
import com.tandy.android.fw2.utils.CheckUtils;

public class AbountMeFragment extends SherlockFragment
{
	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onActivityCreated(android.os.Bundle)
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{

		super.onActivityCreated(savedInstanceState);

		// Without this, the fragment never gets onOptionsItemSelected for the home item handled
		// below.
		this.setHasOptionsMenu(true);

		if(CheckUtils.isNotNull(getSherlockActivity()))
		{
			this.getSherlockActivity().getSupportActionBar()
					.setTitle(R.string.title_about_me);
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{

		return inflater.inflate(R.layout.frg_about_me,container,false);
	}
	
	/**
	 * Runs from onViewCreated, so the view is the inflated frg_about_me layout. The version text
	 * is the app_version string formatted with the version name from DeviceHelper.
	 */
	private void initViews(View view)
	{

		((TextView)view.findViewById(R.id.txv_app_version)).setText(this
				.getString(R.string.app_version,DeviceHelper.getVersionName()));
		TextView txvLicense = ((TextView)view
				.findViewById(R.id.txv_app_license));
		txvLicense.setOnClickListener(new LicenseClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		boolean handled = false;

		switch (item.getItemId())
		{
			// Home counts as handled even when no activity is attached, so the superclass never
			// sees it.
			case android.R.id.home:

				if(CheckUtils.isNotNull(getSherlockActivity()))
				{
					getSherlockActivity().onBackPressed();
				}
				handled = true;
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	public void onViewCreated(View view,Bundle savedInstanceState)
	{

		super.onViewCreated(view,savedInstanceState);

		this.initViews(view);
	}
}
