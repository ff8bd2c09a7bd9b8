package com.syvodor.push.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvodor.push.model.DownloadTask;

/** NOTIFICATION_DOWNLOAD_ACTION.&lt;appkey&gt;: starts the download in the extra "bean". */
final class ClickReceiver extends BroadcastReceiver {
    final PushClient client;

    ClickReceiver(PushClient client) {
        this.client = client;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadTask task = (DownloadTask) intent.getSerializableExtra("bean");
        if (task != null) {
            PushUtils.startDownload(context, task);
        }
    }
}
