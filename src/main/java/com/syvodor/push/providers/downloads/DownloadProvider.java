package com.syvodor.push.providers.downloads;

import com.syvodor.push.tool.PushUtils;

import java.io.File;

/** Where downloaded files go: &lt;external storage&gt;/download/&lt;DownloadConfig.packageName&gt;. */
public class DownloadProvider {
    static File downloadDir;

    public static void init() {
        downloadDir = PushUtils.ensureExternalDir("download/" + DownloadConfig.packageName);
    }
}
