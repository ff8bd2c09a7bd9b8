package com.syvodor.push.receiver;

import com.syvodor.push.tool.Logger;

final class CheckConnectThread extends Thread
{
  final CheckConnectRecevier receiver;

  CheckConnectThread(CheckConnectRecevier paramReceiver)
  {
    this.receiver = paramReceiver;
  }

  public final void run()
  {
    try
    {
      boolean bool = this.receiver.client.isSocketAlive();
      CheckConnectRecevier current = this.receiver;
      Logger.verbose("Log",
          new StringBuilder(String.valueOf(CheckConnectRecevier.getLogTag(this.receiver.client.getService())))
          .append("<--------心跳检测----------------------->").append(bool).toString());
      // The result is recorded before afterHeartbeatCheck runs, and onHeartbeatFailed runs only on
      // a false result. If isSocketAlive throws, none of these run.
      this.receiver.recordHeartbeatResult(bool);
      this.receiver.afterHeartbeatCheck();
      if (bool)
        return;
      this.receiver.onHeartbeatFailed();
    }
    catch (Exception localException)
    {
    }
  }
}
