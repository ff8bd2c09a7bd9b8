/*
 * Gives a ConnectChecker ping eight seconds to be answered. If ConnectChecker.messageReceived is
 * still false after the wait, it asks the owner's push client to reconnect without the flag used
 * elsewhere. In every case it ends by setting ConnectChecker.checkDone.
 */
package com.syvodor.push.tool;

final class ChannelCheckTask implements Runnable {
    final ConnectChecker owner;

    ChannelCheckTask(ConnectChecker checker) {
        super();
        owner = checker;
    }

    @Override
    public final void run() {
        Logger.info("Log", "CH----8秒后执行的线程开始 执行");
        try {
            Thread.sleep(8000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
            ConnectChecker.checkDone = true;
        }
        if (!ConnectChecker.messageReceived) {
            Logger.info("Log", "ConnectOtherCheck-------------41------没有收到CH---->");
            owner.client.reconnect(false);
        } else
            Logger.info("Log", "ConnectOtherCheck-------------41------收到CH---->");
        ConnectChecker.checkDone = true;
    }
}
