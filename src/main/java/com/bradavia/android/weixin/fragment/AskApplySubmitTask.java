/*
 * Runs an application submission as an AsyncTask in three steps. onPreExecute shows the fragment's
 * loading dialog, creating it once and reusing it afterwards. doInBackground calls sendRequest,
 * which posts the multipart fields operate="record", p (the UTF-8 text) and logopath (the file)
 * and returns the buffered response or null. onPostExecute passes that result to handleResponse. A
 * body of exactly "1" counts as success: the submitted text is then stored locally and a success
 * alert appears. The fragment's dialog field is the state shared with the fragment.
 */
package com.bradavia.android.weixin.fragment;

import android.net.ParseException;
import android.os.AsyncTask;

import com.bradavia.android.weixin.entity.AskApplyEntity;
import com.bradavia.android.weixin.helper.RequestParams;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.wxzs360.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Background submission of an application: posts the text in params[0] and the image at the
 * fragment's avatarPath as multipart data, then reports the outcome on the UI thread.
 */
class AskApplySubmitTask extends AsyncTask<String, Integer, HttpResponse> {

	/**
	 * Set by sendRequest on the background thread and read by handleResponse afterwards; it stays
	 * null when params is empty.
	 */
	private String submitContent = null;

	final AskApplyFragment askApplyFragment;

	AskApplySubmitTask(AskApplyFragment askApplyFragment) {
		this.askApplyFragment = askApplyFragment;
	}

	/**
	 * Stores the submitted text as an AskApplyEntity through FinalDb. It returns without saving
	 * when the text is empty or the fragment has no activity.
	 */
	private void saveEntity(String parameter) {
		if (com.tandy.android.fw2.utils.CheckUtils.isEmpty(parameter)) {
			return;
		}
		if (com.tandy.android.fw2.utils.CheckUtils.isNull(this.askApplyFragment.getSherlockActivity())) {
			return;
		}
		AskApplyEntity askApplyEntity = new AskApplyEntity();
		askApplyEntity.setParam(parameter);
		net.tsz.afinal.FinalDb.create(this.askApplyFragment.getSherlockActivity()).save(askApplyEntity);
	}

	/**
	 * Runs off the UI thread. Returns null when params is empty or when any step up to the response
	 * throws, such as a network failure, so handleResponse must accept null.
	 */
	protected HttpResponse sendRequest(String... params) {
		HttpResponse httpResponse = null;
		HttpPost httpPost = null;
		MultipartEntity multipartEntity = null;
		FileBody fileBody = null;
		StringBody textBody = null;
		StringBody optionBody = null;
		HttpParams httpParameters = null;
		HttpClient httpClient = null;
		if (com.tandy.android.fw2.utils.CheckUtils.isNotEmpty(params)) {
			// Only the first parameter is used; any further ones are ignored.
			submitContent = params[0];
			try {
				httpPost = new HttpPost("http://service.example/gact.aspx");
				httpPost.addHeader("User-Agent1", RequestParams.buildParams());
				fileBody = new FileBody(new File(this.askApplyFragment.avatarPath));
				textBody = new StringBody(params[0], Charset.forName("UTF-8"));
				optionBody = new StringBody("record");
				multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				multipartEntity.addPart("operate", optionBody);
				multipartEntity.addPart("p", textBody);
				multipartEntity.addPart("logopath", fileBody);
				httpPost.setEntity(multipartEntity);
				httpParameters = new BasicHttpParams();
				httpClient = new DefaultHttpClient(httpParameters);
				httpResponse = httpClient.execute(httpPost);
				// The body is read here, so the connection can be let go before handleResponse.
				httpResponse.setEntity(new BufferedHttpEntity(httpResponse.getEntity()));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// httpClient is still null if an exception is thrown before the client is built,
				// so the guard avoids calling shutdown on null.
				if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(httpClient)) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		return httpResponse;
	}

	/**
	 * Runs on the UI thread. The loading dialog is dismissed and the form is reset
	 * whatever the outcome.
	 */
	protected void handleResponse(HttpResponse response) {
		super.onPostExecute(response);
		if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(this.askApplyFragment.dialog)
				&& this.askApplyFragment.dialog.isShowing()) {
			this.askApplyFragment.dialog.dismiss();
		}
		String result = null;
		// When isSuccess is false, neither the alert nor the failure toast appears; only the
		// dialog is closed and the form reset.
		if (com.tandy.android.fw2.utils.HttpUtil.isSuccess(response)) {
			try {
				result = EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The comparison is exact: a body of "1" succeeds, while "0" or "1 " takes the failure
			// toast.
			if (com.tandy.android.fw2.utils.CheckUtils.isNotEmpty(result) && "1".equals(result)) {
				this.saveEntity(submitContent);
				WeixinHelper.showAlertDialog(this.askApplyFragment.getSherlockActivity(), "",
						this.askApplyFragment.getString(R.string.hint_submit_success));
			} else {
				com.tandy.android.fw2.utils.ToastUtils.show(R.string.hint_submit_fail);
			}
		}
		this.askApplyFragment.resetForm();
	}

	@Override
	protected HttpResponse doInBackground(String... params) {
		return this.sendRequest(params);
	}

	@Override
	protected void onPostExecute(HttpResponse response) {
		this.handleResponse(response);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built once and stored on the fragment, so later submissions only show it
		// again if it is hidden.
		if (com.tandy.android.fw2.utils.CheckUtils.isNull(this.askApplyFragment.dialog)) {
			this.askApplyFragment.dialog = WeixinHelper.showLoadingDialog(
					this.askApplyFragment.getSherlockActivity(), R.string.label_submit_loading);
		} else {
			if (!this.askApplyFragment.dialog.isShowing()) {
				this.askApplyFragment.dialog.show();
			}
		}
	}
}
