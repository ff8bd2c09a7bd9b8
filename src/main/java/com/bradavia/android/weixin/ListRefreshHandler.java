/*
 * Forwards the list's load-more and reload events to the owning BaseListFragment's network checks,
 * which deal only with the offline case.
 */
package com.bradavia.android.weixin;

import com.bradavia.android.weixin.widget.LoadStateListener;

class ListRefreshHandler implements LoadStateListener {

        final BaseListFragment fragment;

        ListRefreshHandler(BaseListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            fragment.checkNetworkOnLoadMore();
        }

        @Override
        public void onReload() {
            fragment.checkNetworkOnRefresh();
        }
    }
