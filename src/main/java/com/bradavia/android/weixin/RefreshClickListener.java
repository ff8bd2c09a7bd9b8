/*
 * Handles taps on the empty panel. When the fragment is attached to an activity and the network is
 * up, it shows the panel's loading state with a spinner and asks the list to refresh; otherwise
 * the tap does nothing.
 */
package com.bradavia.android.weixin;

import android.view.View;

import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.NetworkUtils;
import com.tandy.android.fw2.utils.CheckUtils;

class RefreshClickListener implements View.OnClickListener {

    final BaseListFragment fragment;

    RefreshClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (CheckUtils.isNotNull(fragment.getSherlockActivity())
                && NetworkUtils.isNetworkAvailable(fragment.getSherlockActivity())) {
            fragment.setEmptyState(true, false, R.string.label_loading);
            fragment.listView.refresh();
        }
    }
}
