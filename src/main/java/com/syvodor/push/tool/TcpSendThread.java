/*
 * Sends one message on a separate thread through the client's socketClient when one exists. The
 * length given is that of the trimmed text, and a failure reruns the client's connectTask on a new
 * thread.
 */
package com.syvodor.push.tool;

final class TcpSendThread extends Thread {
    final PushClient client;
    private final String message;

    TcpSendThread(PushClient client, String message) {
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
