package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.ToastUtils;

class SearchButtonClickListener implements View.OnClickListener {
	final SearchFragment fragment;

	SearchButtonClickListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Without an input view the click does nothing.
		if (!CheckUtils.isNull(fragment.keywordInput)) {
			String keyword = fragment.keywordInput.getText().toString();
			// A keyword rejected by isBlank shows a hint. Otherwise it is posted as a
			// hotwords event before the results open.
			if (fragment.isBlank(keyword)) {
				ToastUtils.show(R.string.hint_please_input_search_keyword);
			} else {
				WeixinHelper.postAsyncEvent("hotwords", "keyword", keyword);
				fragment.openSearchResult(keyword, SearchResultListFragment.class.getName());
			}
		}
	}
}
