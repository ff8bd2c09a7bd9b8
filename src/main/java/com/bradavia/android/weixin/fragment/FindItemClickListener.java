/*
 * Handles a tap in the recommended-app list. If PackageChecker reports the app's package
 * installed, the app is launched; otherwise its download URL opens with ACTION_VIEW. Afterwards an
 * "addapp" event is posted with the app's id. A null entry is skipped. Any exception inside the
 * try, such as no activity matching the intent, is printed and swallowed, and then no event is
 * posted.
 */
package com.bradavia.android.weixin.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.bradavia.android.weixin.helper.PackageChecker;
import com.bradavia.android.weixin.helper.WeixinHelper;

class FindItemClickListener implements AdapterView.OnItemClickListener {

	final FindFragment findFragment;

	FindItemClickListener(FindFragment findFragment) {
		this.findFragment = findFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		boolean isAvailable = com.tandy.android.fw2.utils.CheckUtils.isNotNull(this.findFragment.recommandApps.get(position));
		try {
			if (isAvailable) {
				if (PackageChecker.isInstalled(this.findFragment.recommandApps.get(position).getPackageName())) {
					intent = this.findFragment
							.getSherlockActivity()
							.getPackageManager()
							.getLaunchIntentForPackage(
									this.findFragment.recommandApps.get(position).getPackageName());
				} else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.findFragment.recommandApps.get(position)
							.getDownloadUrl()));
				}
				// The event is posted only after startActivity returns without throwing.
				this.findFragment.startActivity(intent);
				WeixinHelper.postAsyncEvent("addapp", "id",
						String.valueOf(this.findFragment.recommandApps.get(position).getId()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
