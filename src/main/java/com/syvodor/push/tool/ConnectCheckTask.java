/*
 * Gives a ConnectManager ping fifteen seconds to be answered. If ConnectManager.messageReceived is
 * still false, it reports the push disconnect and then asks the client to reconnect; if it is
 * true, it clears PushConfig.screenTurnedOn. It finishes by marking the manager's check done.
 */
package com.syvodor.push.tool;

final class ConnectCheckTask implements Runnable {
    final ConnectManager owner;

    ConnectCheckTask(ConnectManager manager) {
        super();
        owner = manager;
    }

    @Override
    public final void run() {
        Logger.info("Log", "8秒后执行的线程开始 执行");
        try {
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            ConnectManager.setCheckDone(true);
        }
        if (!ConnectManager.messageReceived) {
            Logger.info("Log", "ConnectOtherCheck-------------41------没有收到BH---->");
            // The disconnect is reported before the reconnect starts.
            owner.client.reportPushDisconnect();
            owner.client.reconnect(false);
        } else {
            PushConfig.screenTurnedOn = false;
            Logger.info("Log", "ConnectOtherCheck-------------41------收到BH---->");
        }
        ConnectManager.setCheckDone(true);
    }
}
