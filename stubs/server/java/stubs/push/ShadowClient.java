/*
 * Stand-in for the push client's native TCP library liblptcpjin (the native methods of
 * com.syvodor.push.tool.Client), as a Robolectric shadow (robolectric.properties shadows=) over
 * Java sockets. LPTcpConnect asks a push HTTP host (PushConfig.randomServerUrl(); stubs/hosts
 * maps those hosts to this machine) for the path it is given and returns the JSON reply; when
 * the reply names an "ip" and "port" it opens the message socket there.
 */
package stubs.push;

import com.syvodor.push.tool.Client;
import com.syvodor.push.tool.PushConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Client.class)
public class ShadowClient {
    private volatile Socket socket;
    private volatile Reader reader;
    private volatile boolean ended;

    @Implementation
    protected static boolean loadNativeLibrary() {
        return true;
    }

    @Implementation
    protected String LPTcpConnect(String path) {
        try {
            URL base = new URL(PushConfig.randomServerUrl());
            HttpURLConnection http = (HttpURLConnection) new URL(base.getProtocol(), base.getHost(), base.getPort(), path).openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);
            String reply;
            try (InputStream in = http.getInputStream()) {
                reply = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            if (reply.startsWith("{")) {
                JSONObject json = new JSONObject(reply);
                if (json.has("ip") && json.has("port")) {
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(json.getString("ip"), json.getInt("port")), 5000);
                    ended = false;
                    reader = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
                    socket = s;
                }
            }
            return reply;
        } catch (Exception e) {
            return "NULL";
        }
    }

    @Implementation
    protected int LPTcpSend(String text, int length) {
        Socket s = socket;
        try {
            s.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().flush();
            return length;
        } catch (Exception e) {
            return -1;
        }
    }

    // Blocks until text comes; null when the connection is closed (here or by the server).
    @Implementation
    protected String LPTcpRecv() {
        Reader r = reader;
        try {
            char[] chunk = new char[4096];
            int n = r.read(chunk);
            if (n >= 0) {
                return new String(chunk, 0, n);
            }
        } catch (Exception e) {
        }
        ended = true;
        return null;
    }

    @Implementation
    protected int LPTcpSelect() {
        Socket s = socket;
        return s == null || s.isClosed() || ended ? -1 : 1;
    }

    @Implementation
    protected void LPTcpCloseConnect() {
        Socket s = socket;
        socket = null;
        reader = null;
        try {
            if (s != null) {
                s.close();
            }
        } catch (Exception e) {
        }
    }
}
