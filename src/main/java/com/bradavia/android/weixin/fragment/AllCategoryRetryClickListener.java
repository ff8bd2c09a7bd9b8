package com.bradavia.android.weixin.fragment;

import android.view.View;

/**
 * Retry click: shows the loading state (setLoadingState true, false), then requests the
 * categories again.
 */
class AllCategoryRetryClickListener implements View.OnClickListener {

	final AllCategoryFragment allCategoryFragment;

	AllCategoryRetryClickListener(AllCategoryFragment allCategoryFragment) {
		this.allCategoryFragment = allCategoryFragment;
	}

	@Override
	public void onClick(View view) {
		this.allCategoryFragment.setLoadingState(true,false);
		this.allCategoryFragment.loadCategories();
	}

}
