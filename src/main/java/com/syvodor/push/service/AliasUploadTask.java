/*
 * Sends an alias to a push server over HTTP instead of the persistent connection, then hands the
 * raw reply to PushService.handleAliasResult. The request is a GET against a randomly picked
 * server base URL. It carries the stored user id, the alias and the manifest appkey as query
 * parameters.
 */
package com.syvodor.push.service;

import android.net.Uri;

import com.syvodor.push.tool.HttpHelper;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;
import com.syvodor.push.tool.SystemUtils;

final class AliasUploadTask implements Runnable {
    private final String alias;
    final PushService pushService;

    AliasUploadTask(PushService pushservice, String name) {
        pushService = pushservice;
        alias = name;
    }

    @Override
    public final void run() {
        String userId = PushUtils.getStringPref(PushService.pushClient.getService(), "USERID_MESSAGE");
        String appKey = SystemUtils.getMetaDataValue(PushService.pushClient.getService(), "appkey");
        // If any of the three values is empty, no request is made and handleAliasResult is never
        // called.
        if (PushUtils.isNotEmpty(userId) && PushUtils.isNotEmpty(alias) && PushUtils.isNotEmpty(appKey)) {
            // Only the alias is URI-encoded. For example, base B, user id 42, alias "a b" and key
            // K give B + "alias?id=42&a=a%20b&k=K".
            String url = new StringBuilder(String.valueOf(PushConfig.randomServerUrl())).append("alias?").append("id")
                    .append("=").append(userId).append("&").append("a").append("=").append(Uri.encode(alias)).append("&").append("k")
                    .append("=").append(appKey).toString();
            String fetchResult = new HttpHelper().fetchUrl(url);
            PushService.handleAliasResult(this.pushService, fetchResult);
        }
    }
}
