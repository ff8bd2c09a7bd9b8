/*
 * Waits fifteen seconds after an alias request, then checks the shared PushConfig flags to see
 * whether the server confirmed it. Without confirmation it marks the alias as requested and
 * broadcasts a MESSAGE_KEY_SETALIAS message with value 0, addressed by the manifest appkey. It
 * reads and writes static flags that other threads also touch.
 */
package com.syvodor.push.service;

import android.os.Bundle;

import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.SystemUtils;

final class AliasCheckTask implements Runnable {
    final PushService pushService;

    AliasCheckTask(PushService pushservice) {
        pushService = pushservice;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(15000L);
            // This is cleared on both outcomes, but only once the sleep completes. An interrupted
            // sleep jumps to the catch and leaves the flag as it was.
            PushConfig.aliasWaiting = false;
            if (PushConfig.aliasSetSuccess) {
                Logger.warn("别名", "PushService----------643------收到别名设置成功的命令--->");
            } else {
                Logger.warn("别名", "PushService----------645------没有收到别名设置成功的命令--->");
                PushConfig.aliasSetRequested = true;
                String key = SystemUtils.getMetaDataValue(PushService.pushClient.getService(), "appkey");
                Bundle bundle = new Bundle();
                bundle.putString("key", "MESSAGE_KEY_SETALIAS");
                bundle.putInt("value", 0);
                PushService.pushClient.dispatchBroadcast(bundle, key);
            }
        } catch (Exception e) {
        }
    }
}
