/*
 * Reads the WebView when it runs, not when it is built, so a WebView gone in between is skipped;
 * loadUrl receives the script unchanged.
 */
package com.bradavia.android.weixin.fragment;

/**
 * Runs a page script in the detail WebView; it does nothing when there is no WebView.
 */
class DetailScriptRunnable implements Runnable {

	final DetailFragment detailFragment;

	private final String script;

	DetailScriptRunnable(DetailFragment detailFragment, String script) {
		this.detailFragment = detailFragment;
		this.script = script;
	}

	@Override
	public void run() {
		if (!com.tandy.android.fw2.utils.CheckUtils.isNull(this.detailFragment.getWebView())) {
			this.detailFragment.getWebView().loadUrl(this.script);
		}
	}
}
