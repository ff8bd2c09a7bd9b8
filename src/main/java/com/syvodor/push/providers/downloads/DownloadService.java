package com.syvodor.push.providers.downloads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syvodor.push.model.DownloadTask;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches the DownloadTask of the extra "bean" into DownloadProvider's folder, then broadcasts
 * RICH_DOWNLOAD_COMPLETE_ACTION.&lt;appkey&gt; with extras packageName and path.
 */
public class DownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final DownloadTask task = intent == null ? null : (DownloadTask) intent.getSerializableExtra("bean");
        if (task != null && task.getUrl() != null && DownloadProvider.downloadDir != null) {
            new Thread() {
                @Override
                public void run() {
                    download(task);
                }
            }.start();
        }
        return START_NOT_STICKY;
    }

    private void download(DownloadTask task) {
        try {
            String url = task.getUrl();
            File file = new File(DownloadProvider.downloadDir, url.substring(url.lastIndexOf('/') + 1));
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            Intent done = new Intent(PushConfig.getRichDownloadCompleteAction(this));
            done.putExtra("packageName", task.getPackageName());
            done.putExtra("path", file.getPath());
            sendBroadcast(done);
        } catch (Exception e) {
            Logger.warn("Log", "DownloadService----" + e);
        }
    }
}
