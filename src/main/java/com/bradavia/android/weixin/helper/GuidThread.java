/*
 * Background thread that sends an operate code and a guid, together with the shared device
 * parameters, to a fixed server endpoint; the response is not read.
 */
package com.bradavia.android.weixin.helper;

import com.tandy.android.fw2.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * GUID线程
 */
class GuidThread extends Thread {

	private final String operate;

	private final String guid;

	GuidThread(final String operate, final String guid) {
		this.operate = operate;
		this.guid = guid;
	}

	@Override
	public void run() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("operate", this.operate));
		pairs.add(new BasicNameValuePair("guid", this.guid));
		// buildParams() runs on this worker thread, so its device lookups happen off the caller's
		// thread.
		String uri = HttpUtil.buildUrl("http://api.example/gact.aspx", pairs, RequestParams.buildParams());
		HttpUtil.request(uri);
	}
}
