/*
 * Background thread that sends an operate code, one caller-named parameter and the shared device
 * parameters to the same endpoint as GuidThread, ignoring the response.
 */
package com.bradavia.android.weixin.helper;

import com.tandy.android.fw2.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 操作线程
 */
class OperateThread extends Thread {

	private final String operate;

	private final String paramName;

	private final String paramValue;

	OperateThread(final String operate, final String paramName, final String paramValue) {
		this.operate = operate;
		this.paramName = paramName;
		this.paramValue = paramValue;
	}

	@Override
	public void run() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("operate", this.operate));
		// The caller chooses the parameter name: new OperateThread("x", "id", "5") sends operate=x
		// and id=5.
		pairs.add(new BasicNameValuePair(this.paramName, this.paramValue));
		String uri = HttpUtil.buildUrl("http://api.example/gact.aspx", pairs, RequestParams.buildParams());
		HttpUtil.request(uri);
	}
}
