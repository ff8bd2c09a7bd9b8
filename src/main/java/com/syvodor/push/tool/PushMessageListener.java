package com.syvodor.push.tool;

import android.os.Bundle;

import java.net.URLDecoder;

/**
 * Reads the frames the push server sends on the socket and acts on them.
 *
 * Incoming frames use the envelope of the outgoing ones, {@code <r><c>CMD</c><o>DATA</o></r>},
 * with no delimiter between frames; {@code </r>} ends a frame. LPTcpRecv() blocks and returns the
 * text read (any part of a frame, or several frames), or null / "NULL" when the connection is gone.
 * <pre>
 * CMD     DATA                              client action
 * l       1                                 login accepted: connected, state broadcast (value 1)
 * bh      (empty)                           answer to bh: ConnectManager.messageReceived
 * ch      (empty)                           answer to ch: ConnectChecker.markReceived()
 * alias   1 (alias1 too)                    alias set: aliasSetSuccess, MESSAGE_KEY_SETALIAS = 1
 * st      1 (st1, rt too)                   tags set: tagSetSuccess, MESSAGE_KEY_SETTAGS = 1
 * t       1                                 cross-promotion record stored (PushConfig.hutuiConfirmed);
 *                                           UploadResultChecker then sends the next record
 * m       <n>ID</n><v>PAYLOAD</v>           a message; PAYLOAD is URL-encoded UTF-8 text. The client
 *                                           answers <r><c>b</c><o>ID</o></r> (and drops a PAYLOAD it
 *                                           cannot decode) and, unless messages are
 *                                           off (PushInterface.toggleMessage), broadcasts
 *                                           {key:"MESSAGE_KEY_CUSTOM", value:PAYLOAD} to the app.
 * </pre>
 * Other commands are logged and ignored.
 */
final class PushMessageListener implements Runnable {
    private final PushClient client;
    private final Client socket;
    private volatile boolean running;

    PushMessageListener(PushClient client, Client socket) {
        this.client = client;
        this.socket = socket;
    }

    public void start() {
        running = true;
        new Thread(this, "PushMessageListener").start();
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        try {
            while (running) {
                String data = socket.LPTcpRecv();
                if (data == null || data.equals("NULL")) {
                    break;
                }
                client.responseBuffer.append(data);
                String frame;
                while ((frame = nextFrame()) != null) {
                    handleFrame(frame);
                }
            }
        } catch (Exception e) {
            Logger.warn("Log", "PushMessageListener----" + e);
        }
        // A connection lost while logged in (not closed by disconnect) is reconnected.
        if (running && client.connected) {
            Logger.warn("Log", "PushMessageListener----connection lost, reconnecting");
            client.connected = false;
            client.reconnect(false);
        }
    }

    // Cuts the first whole <r>...</r> frame off the buffer; null when none is complete.
    private String nextFrame() {
        StringBuffer buffer = client.responseBuffer;
        int end = buffer.indexOf(client.rootCloseTag);
        if (end == -1) {
            return null;
        }
        int start = buffer.indexOf(client.rootOpenTag);
        String frame = start == -1 || start > end ? "" : buffer.substring(start + client.rootOpenTag.length(), end);
        buffer.delete(0, end + client.rootCloseTag.length());
        return frame;
    }

    private static String field(String text, String name) {
        int start = text.indexOf("<" + name + ">");
        int end = text.lastIndexOf("</" + name + ">");
        if (start == -1 || end < start) {
            return "";
        }
        return text.substring(start + name.length() + 2, end);
    }

    private void handleFrame(String frame) throws Exception {
        String command = field(frame, "c");
        String data = field(frame, "o");
        Logger.verbose("Log", "PushMessageListener----received " + command + ": " + data);
        String appKey = SystemUtils.getMetaDataValue(client.service, "appkey");
        if (command.equals("l")) {
            if (data.equals("1")) {
                client.connected = true;
                PushConfig.connected = true;
                PushConfig.reconnecting = false;
                PushConfig.connectFailed = false;
                PushClient.reconnectCount = 1;
                PushUtils.saveStringValue(client.service, "ONLINE_PUSH_STARTTIME",
                        PushUtils.formatDate(System.currentTimeMillis()));
                client.notifySocketConnected(appKey);
            }
        } else if (command.equals("bh")) {
            ConnectManager.markReceived();
        } else if (command.equals("ch")) {
            ConnectChecker.markReceived();
        } else if (command.equals("alias") || command.equals("alias1")) {
            if (data.equals("1")) {
                PushConfig.aliasSetSuccess = true;
                sendSuccess("MESSAGE_KEY_SETALIAS", appKey);
            }
        } else if (command.equals("st") || command.equals("st1") || command.equals("rt")) {
            if (data.equals("1")) {
                PushConfig.tagSetSuccess = true;
                sendSuccess("MESSAGE_KEY_SETTAGS", appKey);
            }
        } else if (command.equals("t")) {
            PushConfig.hutuiConfirmed = data.equals("1");
        } else if (command.equals("m")) {
            String noticeId = field(data, "n");
            client.sendAckReceipt(noticeId);
            String payload;
            try {
                payload = URLDecoder.decode(field(data, "v"), "utf-8");
            } catch (IllegalArgumentException e) {
                Logger.warn("Log", "PushMessageListener----undecodable message " + noticeId + " dropped");
                return;
            }
            if (noticeId.equals(PushClient.lastMessage)) {
                return;
            }
            PushClient.lastMessage = noticeId;
            if (PushUtils.getBooleanOrTrue(client.service, PushConfig.messageEnabledKey)) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "MESSAGE_KEY_CUSTOM");
                bundle.putString("value", payload);
                client.dispatchBroadcast(bundle, appKey);
            }
        }
    }

    // Failures are reported by AliasCheckTask / TagCheckTask when no success came within 15 s.
    private void sendSuccess(String key, String appKey) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("value", 1);
        client.dispatchBroadcast(bundle, appKey);
    }
}
