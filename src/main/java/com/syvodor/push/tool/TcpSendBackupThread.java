/*
 * Sends one message over the client's socket on its own thread, passing the trimmed length, so "
 * hi " sends length 2. Any exception starts the client's connectTask on a new thread.
 */
package com.syvodor.push.tool;

final class TcpSendBackupThread extends Thread {
    final PushClient client;

    private final String message;

    TcpSendBackupThread(PushClient client, String message) {
        this.client = client;
        this.message = message;

    }

    @Override
    public final void run() {
        try {
            if (this.client.socketClient != null) {
                this.client.socketClient.LPTcpSend(this.message, this.message.trim().length());
            }

        } catch (Exception e) {
            new Thread(this.client.connectTask).start();
        }

    }
}
