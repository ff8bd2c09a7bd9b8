package com.bradavia.android.weixin.fragment;

import android.webkit.JavascriptInterface;

import com.bradavia.android.weixin.callback.ISubRssEventCallBack;

/**
 * Page callback for subscribe taps; does nothing when there is no WebView. It runs on the bridge
 * thread, so the page scripts go through loadScript.
 */
class DetailSubRssCallback implements ISubRssEventCallBack {

	final DetailFragment detailFragment;

	DetailSubRssCallback(DetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	@JavascriptInterface
	@Override
	public void startSub(int subId) {
		if (!com.tandy.android.fw2.utils.CheckUtils.isNull(this.detailFragment.getWebView())) {
			// If isSubscribed holds, the page's fnqx is called and true is recorded for subId;
			// otherwise fndy is called and false is recorded.
			if (this.detailFragment.isSubscribed(subId)) {
				this.detailFragment.loadScript("javascript:fnqx()");
				this.detailFragment.updateSubscription(true, subId);
			} else {
				this.detailFragment.loadScript("javascript:fndy()");
				this.detailFragment.updateSubscription(false, subId);
			}
		}
	}

}
