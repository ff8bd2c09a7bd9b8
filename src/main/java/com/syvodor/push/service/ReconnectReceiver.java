/*
 * Reacts to PushConfig.assistantClientAction broadcasts by overwriting the stored service data and
 * reconnecting. The shared reconnecting flag lets only the first such broadcast report a
 * disconnect for the manifest appkey; later ones skip it until the flag is cleared elsewhere. It
 * then asks the existing push client to reconnect, or restarts the client when there is none.
 */
package com.syvodor.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;
import com.syvodor.push.tool.SystemUtils;

final class ReconnectReceiver extends BroadcastReceiver {
    final PushService pushService;

    ReconnectReceiver(PushService pushservice) {
        super();
        pushService = pushservice;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String value = intent.getAction();
        if (PushConfig.assistantClientAction.equals(value)) {
            // Values other than 1 and 2 match no case and do nothing.
            int reconnectType = intent.getExtras().getInt("value");
            switch (reconnectType) {
                case 1:
                    // Saves nulls for both service-data fields before any reconnect work.
                    PushUtils.saveServiceData(context, null, null);
                    // This receiver never clears the flag, so repeated broadcasts do not repeat
                    // the disconnect notice.
                    if (!PushConfig.reconnecting) {
                        PushConfig.reconnecting = true;
                        String appKey = SystemUtils.getMetaDataValue(context, "appkey");
                        PushService.notifyDisconnected(this.pushService, appKey);
                    }
                    if (PushService.pushClient != null) {
                        Logger.debug("Log", "PushService----188------发起重连--->");
                        PushService.pushClient.reconnect(true);
                    } else {
                        this.pushService.restartClient();
                    }
                    break;
                case 2:
                    PushUtils.saveServiceData(context, null, null);
                    if (!PushConfig.reconnecting) {
                        PushConfig.reconnecting = true;
                        String appKey = SystemUtils.getMetaDataValue(context, "appkey");
                        PushService.notifyDisconnected(this.pushService, appKey);
                    }
                    if (PushService.pushClient != null) {
                        Logger.debug("Log", "PushService---204----发起重连----->");
                        PushService.pushClient.reconnect(true);
                    } else if (PushService.serviceStarted)
                        this.pushService.restartClient();
                    break;
            }
        }
    }
}
