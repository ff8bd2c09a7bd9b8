/*
 * Uploads tags over HTTP and passes the server's raw reply to PushService.handleTagResult. The GET
 * request goes to a randomly chosen server base URL. It carries the stored user id, the tags and
 * the manifest appkey as query parameters.
 */
package com.syvodor.push.service;

import android.net.Uri;

import com.syvodor.push.tool.HttpHelper;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;
import com.syvodor.push.tool.SystemUtils;

final class TagUploadTask implements Runnable {
    private final String tag;
    final PushService pushService;

    TagUploadTask(PushService pushservice, String name) {
        pushService = pushservice;
        tag = name;
    }

    @Override
    public final void run() {
        String userId = PushUtils.getStringPref(PushService.pushClient.getService(), "USERID_MESSAGE");
        String appKey = SystemUtils.getMetaDataValue(PushService.pushClient.getService(), "appkey");
        // If any of the three values is empty, the task ends without a request or any result
        // handling.
        if (!PushUtils.isNotEmpty(userId) || !PushUtils.isNotEmpty(tag) || !PushUtils.isNotEmpty(appKey))
            return;
        // Commas are left unencoded so the tag list stays comma-separated. For example, tags "a
        // b,c" with user 7 and key K give "tag?id=7&t=a%20b,c&k=K".
        String url = new StringBuilder(String.valueOf(PushConfig.randomServerUrl())).append("tag?").append("id")
                .append("=").append(userId).append("&").append("t").append("=").append(Uri.encode(tag, ",")).append("&").append("k")
                .append("=").append(appKey).toString();
        String result = new HttpHelper().fetchUrl(url);
        PushService.handleTagResult(this.pushService, result);
    }
}
