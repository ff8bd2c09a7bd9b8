/*
 * Click listener on the loading screen. It launches the app named by the activity's packageName
 * when that package is installed, and otherwise opens the activity's downloadUrl with a view
 * intent.
 */
package com.bradavia.android.weixin.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.bradavia.android.weixin.helper.PackageChecker;
import com.tandy.android.fw2.utils.CheckUtils;

class LoadingClickListener implements View.OnClickListener {
	final LoadingActivity	activity;

	LoadingClickListener(LoadingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		try {
			Intent intent = null;
			// An empty package name skips the install check and goes straight to the download URL.
			if (CheckUtils.isNotEmpty(activity.packageName) && PackageChecker.isInstalled(activity.packageName)) {
				final PackageManager packageManager = activity.getPackageManager();
				intent = packageManager.getLaunchIntentForPackage(activity.packageName);
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.downloadUrl));
			}
			// Any exception while building or starting the intent is caught and printed, so a
			// failed click shows the user nothing.
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
