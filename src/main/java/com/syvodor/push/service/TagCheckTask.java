/*
 * Waits fifteen seconds after a tag request, then reads the shared PushConfig flags to see whether
 * the server confirmed it. Without confirmation it marks the tags as requested and broadcasts a
 * MESSAGE_KEY_SETTAGS message with value 0, addressed by the manifest appkey.
 */
package com.syvodor.push.service;

import android.os.Bundle;

import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.SystemUtils;

final class TagCheckTask implements Runnable {
    final PushService pushService;

    TagCheckTask(PushService pushservice) {
        pushService = pushservice;
    }

    @Override
    public final void run() {
        // The appkey is read before the wait, while AliasCheckTask reads it only after its wait.
        String appKey = SystemUtils.getMetaDataValue(PushService.pushClient.getService(), "appkey");
        try {
            Thread.sleep(15000L);
            // This is reached only when the sleep completes. An interruption skips every flag
            // update and the broadcast.
            PushConfig.tagWaiting = false;
            if (PushConfig.tagSetSuccess)
                Logger.warn("设置标签", "PushService---------668------收到设置标签成功的指令----->");
            else {
                Logger.warn("设置标签", "PushService---------671------没有收到设置标签成功的指令----->");
                PushConfig.tagSetRequested = true;
                Bundle bundle = new Bundle();
                bundle.putString("key", "MESSAGE_KEY_SETTAGS");
                bundle.putInt("value", 0);
                PushService.pushClient.dispatchBroadcast(bundle, appKey);
            }
        } catch (Exception e) {
        }
    }
}
