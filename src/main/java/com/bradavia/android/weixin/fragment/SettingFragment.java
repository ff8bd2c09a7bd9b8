/*
 * Shows the settings screen: a push switch, rows for update, feedback, explanation and clearing
 * the cache, and the current version name. initViews binds the rows to onClick and the switch to a
 * PushSwitchListener, and sets the switch's state from the stored KEY_IS_ENABLE_PUSH preference.
 * Clearing the cache goes through a confirmation dialog whose listener gets this fragment, and
 * clearCache deletes the cache directory's entries and two WebView databases. onAttach casts the
 * host to CommonSingleFragmentActivity, so it must be hosted by that type.
 */
package com.bradavia.android.weixin.fragment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;
import com.bradavia.android.weixin.activity.CommonSingleFragmentActivity;
import com.bradavia.android.weixin.helper.WeixinHelper;
import com.bradavia.android.weixin.widget.SwitchButton;
import com.bradavia.android.wxzs360.R;
import com.tandy.android.fw2.utils.PreferenceHelper;
import com.tandy.android.fw2.utils.CheckUtils;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

/**
 * 设置Fragment
 */
public class SettingFragment extends SherlockFragment implements View.OnClickListener {

	/**
	 * Set in onAttach. clearCache and the home action prefer it and fall back to
	 * getSherlockActivity.
	 */
	private CommonSingleFragmentActivity activity;

	private void initViews(View view) {
		SwitchButton xmppSwitch = (SwitchButton) view.findViewById(R.id.btn_about_switch_xmpp);
		RelativeLayout updateRow = (RelativeLayout) view.findViewById(R.id.rel_update);
		RelativeLayout feedBackRow = (RelativeLayout) view.findViewById(R.id.rel_feed_back);
		RelativeLayout explainRow = (RelativeLayout) view.findViewById(R.id.rel_explain);
		RelativeLayout cacheClearRow = (RelativeLayout) view.findViewById(R.id.rel_cache_clear);
		((TextView) view.findViewById(R.id.txv_current_version)).setText(getString(R.string.current_version, getVersionName()));
		xmppSwitch.setTextSize(getResources().getDimensionPixelOffset(R.dimen.text_size_16));
		xmppSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
		// The switch is checked when the preference has never been saved, because the default is
		// true.
		xmppSwitch.setChecked(PreferenceHelper.getInstance("preference_name").getBoolean("KEY_IS_ENABLE_PUSH", true));
		updateRow.setOnClickListener(this);
		feedBackRow.setOnClickListener(this);
		explainRow.setOnClickListener(this);
		cacheClearRow.setOnClickListener(this);
	}

	/**
	 * Returns an empty string when the package lookup throws, so the version label still gets a
	 * value.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			PackageInfo packageInfo = getSherlockActivity().getPackageManager().getPackageInfo(getSherlockActivity().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void checkUpdate() {
		// Asks Umeng for an update, turns off its automatic popup and hands the result to an
		// UpdateResponseListener built with this fragment.
		UmengUpdateAgent.update(getSherlockActivity());
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
	}

	/**
	 * Public, so it can run after the confirmation dialog. onClick only opens that dialog. It
	 * deletes each direct entry of the cache directory and then the directory itself, without
	 * checking what delete returns, and then removes the two WebView databases by name.
	 */
	public void clearCache() {
		Activity activity;
		if (CheckUtils.isNotNull(this.activity)) {
			activity = this.activity;
		} else {
			activity = getSherlockActivity();
		}
		if (CheckUtils.isNull(activity)) {
			return;
		}
		File file = activity.getCacheDir();
		if (CheckUtils.isNotNull(file) && file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			for (File item : files) {
				item.delete();
			}
			file.delete();
		}
		// Database names are passed to deleteDatabase as they stand.
		activity.deleteDatabase("WebView.db");
		activity.deleteDatabase("webviewCache.db");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (CheckUtils.isNotNull(activity)) {
			// The cast throws ClassCastException for any other host type.
			this.activity = (CommonSingleFragmentActivity) activity;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rel_update:
			// Each row click reports its analytics event before carrying out its action.
			WeixinHelper.reportEvent("UpdateClick");
			checkUpdate();
			break;
		case R.id.rel_feed_back:
			WeixinHelper.reportEvent("FeedBackClick");
			WeixinHelper.startSingleFragment(FeedBackFragment.class.getName());
			break;
		case R.id.rel_explain:
			WeixinHelper.reportEvent("ExplainClick");
			WeixinHelper.startSingleFragment(ExplainFragment.class.getName());
			break;
		case R.id.rel_cache_clear:
			// The cache is not cleared here; the dialog's listener is given this fragment.
			WeixinHelper.showClearCacheDialog(getSherlockActivity(),
					new ClearCacheConfirmListener(this));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onOptionsItemSelected would not receive the home action.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_setting, container, false);
		// Enabling the home button and the up arrow is what lets android.R.id.home reach
		// onOptionsItemSelected.
		getSherlockActivity().getSupportActionBar().setHomeButtonEnabled(true);
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(
				true);
		getSherlockActivity().getSupportActionBar().setTitle(
				getString(R.string.title_setting));
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (CheckUtils.isNotNull(activity)) {
				// Prefers the activity saved in onAttach and falls back to getSherlockActivity.
				activity.finish();
			} else {
				if (CheckUtils.isNotNull(getSherlockActivity())) {
					getSherlockActivity().finish();
				}
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
}
