package com.syvodor.push.receiver;

import com.syvodor.push.tool.Logger;

final class CheckConnectThread extends Thread
{
  final CheckConnectRecevier receiver;

  CheckConnectThread(CheckConnectRecevier receiver)
  {
    this.receiver = receiver;
  }

  public final void run()
  {
    try
    {
      boolean alive = this.receiver.client.isSocketAlive();
      Logger.verbose("Log",
          new StringBuilder(String.valueOf(CheckConnectRecevier.getLogTag(this.receiver.client.getService())))
          .append("<--------心跳检测----------------------->").append(alive).toString());
      // The result is recorded before afterHeartbeatCheck runs, and onHeartbeatFailed runs only on
      // a false result. If isSocketAlive throws, none of these run.
      this.receiver.recordHeartbeatResult(alive);
      this.receiver.afterHeartbeatCheck();
      if (alive)
        return;
      this.receiver.onHeartbeatFailed();
    }
    catch (Exception localException)
    {
    }
  }
}
