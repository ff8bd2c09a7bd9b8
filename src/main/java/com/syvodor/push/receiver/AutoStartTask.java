/*
 * Timer job that, once the native library loads, records the auto-start flag, clears the saved
 * server address and starts PushService. It then cancels the shared timer whether or not the
 * library loaded.
 */
package com.syvodor.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.syvodor.push.service.PushService;
import com.syvodor.push.tool.Client;
import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.PushConfig;
import com.syvodor.push.tool.PushUtils;

import java.util.TimerTask;

final class AutoStartTask extends TimerTask
{
  final AutoStartThread thread;
  private final Context context;

  AutoStartTask(AutoStartThread thread, Context context)
  {
    this.thread = thread;
    this.context = context;
  }

  public final void run()
  {
    Logger.verbose("Log", "AutoStarBroadcast-----------45-------启动service-->");
    if (Client.loadNativeLibrary())
    {
      PushUtils.saveBoolean(this.context, PushConfig.autoStartKey, true);
      PushUtils.saveServerAddress(this.context, null, null);
      this.context.startService(new Intent(this.context, PushService.class));
    }
    // Cancelling after the first run makes the periodic schedule fire once, and setting the field
    // to null lets AutoStartThread build a fresh Timer next time.
    this.thread.broadcast.timer.cancel();
    this.thread.broadcast.timer = null;
  }
}
