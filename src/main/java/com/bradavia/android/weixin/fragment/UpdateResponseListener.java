/*
 * Reacts to a Umeng update check result. An available update shows the update dialog. Otherwise a
 * toast says the app is current, that there is no wifi, or that the check timed out.
 */
package com.bradavia.android.weixin.fragment;

import android.widget.Toast;

import com.bradavia.android.weixin.app.MainApplication;
import com.tandy.android.fw2.utils.CheckUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {
	final SettingFragment fragment;

	UpdateResponseListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
			case 0: // has update
				// When the fragment is detached, the dialog falls back to the application context,
				// so an available update is still offered.
				if (CheckUtils.isNotNull(fragment.getSherlockActivity())) {
					UmengUpdateAgent.showUpdateDialog(fragment.getSherlockActivity(), updateInfo);
				} else {
					UmengUpdateAgent.showUpdateDialog(MainApplication.getInstance(), updateInfo);
				}
				break;
			case 1: // has no update
				// Each toast needs the activity as context and is skipped when the fragment is
				// detached. Status codes other than 0 to 3 do nothing.
				if (CheckUtils.isNotNull(fragment.getSherlockActivity())) {
					Toast.makeText(fragment.getSherlockActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2: // none wifi
				if (CheckUtils.isNotNull(fragment.getSherlockActivity())) {
					Toast.makeText(fragment.getSherlockActivity(), "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
						.show();
				}
				break;
			case 3: // time out
				if (CheckUtils.isNotNull(fragment.getSherlockActivity())) {
					Toast.makeText(fragment.getSherlockActivity(), "超时", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
