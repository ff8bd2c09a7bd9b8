/*
 * Background loop that checks network availability every two seconds and, once a network is up,
 * schedules an AutoStartTask on the broadcast's shared timer and ends. The timer and interval
 * fields live on AutoStartBroadcast, so this thread and the task coordinate through that object.
 */
package com.syvodor.push.receiver;

import android.content.Context;

import com.syvodor.push.tool.Logger;
import com.syvodor.push.tool.SystemUtils;

import java.util.Timer;

final class AutoStartThread extends Thread
{
  final AutoStartBroadcast broadcast;
  private final Context context;

  AutoStartThread(AutoStartBroadcast broadcast, Context context)
  {
    this.broadcast = broadcast;
    this.context = context;
  }

  public final void run()
  {
    // Wait until the network is available, then schedule the service start.
    while (true)
    {
      if (SystemUtils.isNetworkAvailable(this.context))
      {
        this.broadcast.intervalCount = (long)(1.0D + 10.0D * Math.random());
        Logger.verbose("Log", "AutoStarBroadcast------------36-------随机数是--->" + this.broadcast.intervalCount);
        // The schedule uses this fixed count, so delay and period are both intervalUnit times 60.
        // For example, if intervalUnit were 1000, the first run would come after 60000 ms.
        this.broadcast.intervalCount = 60L;
        if (this.broadcast.timer == null)
        {
          this.broadcast.timer = new Timer();
        }
        AutoStartTask task = new AutoStartTask(this, this.context);
        long delay = this.broadcast.intervalUnit * this.broadcast.intervalCount;
        long period = this.broadcast.intervalUnit * this.broadcast.intervalCount;
        this.broadcast.timer.schedule(task, delay, period);
        return;
      }
      try
      {
        sleep(2000L);
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    }
  }
}
