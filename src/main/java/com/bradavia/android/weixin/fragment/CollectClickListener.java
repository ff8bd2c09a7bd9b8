/*
 * Toggles whether the current detail page is collected, with the tapped view's selected state as
 * the flag. Each tap is reported as an analytics event, whatever the outcome.
 */
package com.bradavia.android.weixin.fragment;

import android.view.View;

import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.CheckUtils;
import com.tandy.android.fw2.utils.ToastUtils;

class CollectClickListener implements View.OnClickListener {
	final HistoryDetailFragment fragment;

	CollectClickListener(HistoryDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A selected view means the page is collected, so the tap deletes it by loadUrl and
		// unselects the view.
		if (v.isSelected()) {
			fragment.deleteCollected(fragment.loadUrl);
			v.setSelected(false);
		} else {
			// iconUrl, nickName and title must all be non-empty to save. Otherwise a hint is shown and
			// the view stays unselected.
			if (!CheckUtils.isEmpty(fragment.iconUrl) && !CheckUtils.isEmpty(fragment.nickName)
				&& !CheckUtils.isEmpty(fragment.title)) {
				fragment.saveCollectedItem(fragment.title, fragment.loadUrl, fragment.nickName,
					fragment.iconUrl);
				v.setSelected(true);
			} else {
				ToastUtils.show(fragment.getString(R.string.hint_collected_error));
			}
		}
		WeixinHelper.reportEvent("爱看详情_收藏动作");
	}
}
