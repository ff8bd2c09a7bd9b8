package com.bradavia.android.weixin.fragment;

import android.view.View;

/**
 * Retry click: requests the categories again with flags true and false, then calls reload on the
 * fragment.
 */
class AllCategoryRetryClickListener implements View.OnClickListener {

	final AllCategoryFragment allCategoryFragment;

	AllCategoryRetryClickListener(AllCategoryFragment allCategoryFragment) {
		this.allCategoryFragment = allCategoryFragment;
	}

	@Override
	public void onClick(View view) {
		AllCategoryFragment.loadCategories(this.allCategoryFragment, true,false);
		this.allCategoryFragment.reload();
	}

}
