/*
 * QR-code scan screen built on a scanning base activity. It supplies its own layout, whose title
 * acts as a back button, and handles each scan result. Decoded text containing weixin.qq.com is
 * first handed to WeixinHelper to follow the account. If that fails, or for any other text, the
 * text is opened as a URI with a view intent and the screen closes. After a result, a flag makes
 * the next onResume replace this activity with a fresh instance.
 */
package com.bradavia.android.weixin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavia.android.wxzs360.R;
import com.google.zxing.Result;
import com.tandy.android.extra.zxing.scan.AbstractScanActivity;
import com.bradavia.android.weixin.helper.WeixinHelper;

/**
 * Activity<br/>
 * 扫描二维码
 */
public class ScanActivity extends AbstractScanActivity {
	private LayoutInflater	inflater;
	/**
	 * Set on every scan result and cleared in onResume when it triggers a restart.
	 */
	private boolean			restartOnResume	= false;

	private Handler			handler			= new Handler();

	/**
	 * 打开URL
	 */
	private void openUrl(String url) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			// finish runs only if startActivity succeeded; on failure the user sees a toast and
			// stays on the scan screen.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "扫描错误，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * @see
	 * com.tandy.android.extra.zxing.scan.AbstractScanActivity#onScanStarted()
	 */
	@Override
	protected void onScanStarted() {

	}

	/*
	 * @see com.tandy.android.extra.zxing.scan.AbstractScanActivity#onScanResult(com.google.zxing.Result,
	 * android.graphics.Bitmap)
	 */
	@Override
	protected void onScanResult(Result rawResult, Bitmap barcode) {
		restartOnResume = true;
		// A null result changes nothing on screen, though restartOnResume has already been set
		// above.
		if (com.tandy.android.fw2.utils.CheckUtils.isNotNull(rawResult)) {
			String text = rawResult.getText();
			// A plain substring test, so the domain anywhere in the text, even inside a query
			// string, takes this branch.
			if (text.contains("weixin.qq.com")) {
				if (WeixinHelper.followWeixinAccount(this, text)) {
					finish();
				} else {
					openUrl(text);
				}
			} else {
				openUrl(text);
			}
		}
	}

	/*
	 * @see com.tandy.android.extra.zxing.scan.AbstractScanActivity#createContentView()
	 */
	@Override
	protected View createContentView() {
		View rootView = inflater.inflate(R.layout.act_scan, null);
		TextView titleView = (TextView) rootView.findViewById(R.id.txv_common_title);
		titleView.setText(R.string.title_scan);
		titleView.setOnClickListener(new ScanBackListener(this));
		return rootView;
	}

	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The inflater is created before super.onCreate because createContentView depends on it.
		inflater = LayoutInflater.from(this);
		super.onCreate(savedInstanceState);
		setContinuousScan(false);
	}

	/*
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (restartOnResume) {
			// The flag is cleared before restarting, so each result causes at most one restart.
			restartOnResume = false;
			Intent intent = new Intent(this, ScanActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
