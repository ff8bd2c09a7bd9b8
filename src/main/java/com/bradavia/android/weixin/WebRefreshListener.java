/*
 * On pull-to-refresh, reloads the current page of the WebView held by the refresh view that fired
 * the event, instead of going through the stored fragment.
 */
package com.bradavia.android.weixin;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class WebRefreshListener implements PullToRefreshBase.OnRefreshListener<WebView> {

    final BaseWebFragment fragment;

    public WebRefreshListener(BaseWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<WebView> webView) {
        webView.getRefreshableView().reload();
    }

}
