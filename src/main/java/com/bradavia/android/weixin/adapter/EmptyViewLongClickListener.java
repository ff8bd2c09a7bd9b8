/*
 * A long press on a mixed-list row hides the pull-to-refresh list and shows the empty view, with
 * its text and progress bar hidden. It acts only when both views have been set through setViews.
 * It then returns true, consuming the long press, and otherwise returns false.
 */
package com.bradavia.android.weixin.adapter;

import android.view.View;

import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;

/**
 * <b>功能描述：</b>长按隐藏列表并显示空白视图<br>
 */
class EmptyViewLongClickListener implements View.OnLongClickListener{
	final MixedListAdapter adapter;

	EmptyViewLongClickListener(MixedListAdapter mixedListAdapter) {
		this.adapter=mixedListAdapter;
	}
	
	@Override
	public boolean onLongClick(View v) {
		boolean isSuccess = false;
		if (!CheckUtils.isNull(adapter.getRefreshView()) && !CheckUtils.isNull(adapter.getEmptyView())) {
			adapter.getRefreshView().setVisibility(View.GONE);
			adapter.getEmptyView().setVisibility(View.VISIBLE);
			adapter.getEmptyView().findViewById(R.id.txv_empty).setVisibility(View.GONE);
			adapter.getEmptyView().findViewById(R.id.pgb_empty).setVisibility(View.GONE);
			isSuccess = true;
		}
		return isSuccess;
	}

}
