/*
 * Click handler that opens the license screen by passing LicenseFragment's class name to
 * WeixinHelper.startSingleFragment, whatever view was clicked; it also keeps the about-me fragment
 * it was built with.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.helper.WeixinHelper;

class LicenseClickListener implements View.OnClickListener {
	final AbountMeFragment aboutMeFragment;
	
	LicenseClickListener(AbountMeFragment aboutMeFragment){
		this.aboutMeFragment = aboutMeFragment;
	}
	
	@Override
	public void onClick(View v) {
		WeixinHelper.startSingleFragment(LicenseFragment.class.getName());
	}
}
