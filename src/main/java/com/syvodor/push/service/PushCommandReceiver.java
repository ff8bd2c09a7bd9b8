/*
 * Handles command broadcasts sent under PushConfig.mainClientAction and picks the work by the
 * integer "value" extra. Tags and aliases go either through an HTTP upload thread or over the push
 * client connection, depending on a stored boolean preference. Each starts its confirmation check
 * in PushService before sending. Package commands send an online-status message for the package's
 * appkey and remove that package's registration. The key comes from the in-memory cache when it
 * exists and from stored service data otherwise.
 */
package com.syvodor.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;

final class PushCommandReceiver extends BroadcastReceiver {
    final PushService pushService;

    PushCommandReceiver(PushService pushservice) {
        super();
        pushService = pushservice;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The constant is on the left, so a null action just fails the test. Other actions are
        // ignored.
        if (PushConfig.mainClientAction.equals(action)) {
            android.os.Bundle bundle = intent.getExtras();
            // getInt yields 0 when "value" is missing, and 0 matches no case, so such a broadcast
            // does nothing.
            int value = bundle.getInt("value");
            switch (value) {
                case 5:
                    String tags = bundle.getString("tags");
                    // The check starts before either transport is used, so it covers both the HTTP
                    // and the connection path.
                    PushService.startTagCheck(this.pushService);
                    // When true, the tags go through TagUploadTask on a new thread, which keeps
                    // the network call off the receiver's thread. When false, they are sent over
                    // the push client.
                    if (PushUtils.getBooleanPref(context, PushConfig.tagsHttpFlagKey))
                        new Thread(new TagUploadTask(this.pushService, tags)).start();
                    else
                        PushService.pushClient.sendTags(tags);
                    break;
                case 6:
                    String realtimeTags = bundle.getString("tags");
                    PushService.startTagCheck(this.pushService);
                    // Realtime tags have no HTTP path and always go over the push client.
                    PushService.pushClient.sendRealtime(realtimeTags);
                    break;
                case 3:
                    String alias = bundle.getString("alias");
                    PushService.startAliasCheck(this.pushService);
                    // This is the same switch as for tags, using the alias preference key and
                    // AliasUploadTask.
                    if (PushUtils.getBooleanPref(context, PushConfig.aliasHttpFlagKey))
                        new Thread(new AliasUploadTask(this.pushService, alias)).start();
                    else
                        PushService.pushClient.sendAlias(alias);
                    break;
                case 4:
                    bundle.getString("alias");
                    break;
                case 1:
                    String name = bundle.getString("packageName");
                    // With the cache present, the package's entry is removed from its map after
                    // the status is sent, so the package is no longer mapped in memory.
                    if (PushConfig.pushInfoCache != null) {
                        String appKey = (String) (PushConfig.pushInfoCache.getPackageAppKeys().get(name));
                        PushService.pushClient.sendOnlineStatus(appKey);
                        PushConfig.pushInfoCache.getPackageAppKeys().remove(name);
                        PushService.removePackage(this.pushService, context, name);
                    } else {
                        // Without the cache, the key is read from stored service data. The status
                        // message is skipped when none is stored, but the package is removed
                        // either way.
                        String appKey = PushUtils.getServiceData(context, name);
                        if (appKey != null)
                            PushService.pushClient.sendOnlineStatus(appKey);
                        PushService.removePackage(this.pushService, context, name);
                    }
                    break;
                // This is like value 1, but it also tells PushService that the connection for that
                // appkey is gone. In the stored-data branch, all three steps are skipped when no
                // key is found. Any exception ends the case silently.
                case 2:
                    try {
                        String pkgName = bundle.getString("packageName");
                        if (PushConfig.pushInfoCache != null) {
                            String appKey = (String) PushConfig.pushInfoCache.getPackageAppKeys().get(pkgName);
                            PushService.pushClient.sendOnlineStatus(appKey);
                            PushService.notifyDisconnected(this.pushService, appKey);
                            PushService.removePackage(this.pushService, context, pkgName);
                        } else {
                            String appKey = PushUtils.getServiceData(context, pkgName);
                            if (appKey != null) {
                                PushService.pushClient.sendOnlineStatus(appKey);
                                PushService.notifyDisconnected(this.pushService, appKey);
                                PushService.removePackage(this.pushService, context, pkgName);
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }
}
