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
        String s = intent.getAction();
        if (PushConfig.mainClientAction.equals(s)) {
            android.os.Bundle bundle = intent.getExtras();
            int i = bundle.getInt("value");
            switch (i) {
                case 5:
                    String joinedTags1 = bundle.getString("tags");
                    PushService.startTagCheck(this.pushService);
                    if (PushUtils.getBooleanPref(context, PushConfig.tagsHttpFlagKey))
                        new Thread(new TagUploadTask(this.pushService, joinedTags1)).start();
                    else
                        PushService.pushClient.sendTags(joinedTags1);
                    break;
                case 6:
                    String joinedTags0 = bundle.getString("tags");
                    PushService.startTagCheck(this.pushService);
                    PushService.pushClient.sendRealtime(joinedTags0);
                    break;
                case 3:
                    String alias = bundle.getString("alias");
                    PushService.startAliasCheck(this.pushService);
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
                    if (PushConfig.pushInfoCache != null) {
                        String onlineStatus = (String) (PushConfig.pushInfoCache.getPackageAppKeys().get(name));
                        PushService.pushClient.sendOnlineStatus(onlineStatus);
                        PushConfig.pushInfoCache.getPackageAppKeys().remove(name);
                        PushService.removePackage(this.pushService, context, name);
                    } else {
                        String onlineStatus2 = PushUtils.getServiceData(context, name);
                        if (onlineStatus2 != null)
                            PushService.pushClient.sendOnlineStatus(onlineStatus2);
                        PushService.removePackage(this.pushService, context, name);
                    }
                    break;
                case 2:
                    try {
                        String pkgName = bundle.getString("packageName");
                        if (PushConfig.pushInfoCache != null) {
                            String onlineStatus = (String) PushConfig.pushInfoCache.getPackageAppKeys().get(pkgName);
                            PushService.pushClient.sendOnlineStatus(onlineStatus);
                            PushService.startSession(this.pushService, onlineStatus);
                            PushService.removePackage(this.pushService, context, pkgName);
                        } else {
                            String onlineStatus = PushUtils.getServiceData(context, pkgName);
                            if (onlineStatus != null) {
                                PushService.pushClient.sendOnlineStatus(onlineStatus);
                                PushService.startSession(this.pushService, onlineStatus);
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
