/*
 * Stand-in for the push server: the push HTTP hosts (http://devN.msgcenter.example/push/...) and
 * the message socket they hand out. It listens on the address stubs/hosts gives dev1.msgcenter.example
 * (run it with -Djdk.net.hosts.file=stubs/hosts): HTTP on port 80, messages on port 9000.
 * HTTP: s_ver3 registers a device ({"result":1,"id":..,"ip":..,"isupdate":"1001","port":..}),
 * s_ver31 logs a user in ({"id":..,"sessionid":..,"ip":..,"port":..}); alias, tag, lbs, gps,
 * count and applist answer {"result":"1"}; file (the download host) answers "file <query>". Socket frames <r><c>CMD</c><o>DATA</o></r>: l is
 * answered with l/1, bh and ch with an empty answer, alias/alias1/st/st1/rt/t with CMD/1; b, c and
 * olo are only recorded. sendMessage (or each line typed to main) sends every open connection
 * <r><c>m</c><o><n>ID</n><v>URL-encoded text</v></o></r>.
 */
package stubs.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PushServer {
    private final InetAddress address;
    private final int httpPort;
    private final int tcpPort;
    private HttpServer http;
    private ServerSocket tcp;
    private Thread acceptor;
    private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();
    private final List<String> frames = new ArrayList<String>();
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private static final AtomicInteger counter = new AtomicInteger(); // ids stay unique across instances
    /** When set, the reply to s_ver3 instead of a registration (e.g. {"result":-2}: device refused). */
    public volatile String registerReply;

    public PushServer() throws IOException {
        this.address = InetAddress.getByName("dev1.msgcenter.example");
        this.httpPort = 80;
        this.tcpPort = 9000;
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(address, httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        tcp = new ServerSocket(tcpPort, 50, address);
        acceptor = new Thread(this::accept, "PushServer");
        acceptor.start();
    }

    public synchronized void stop() throws IOException, InterruptedException {
        http.stop(0);
        tcp.close();
        acceptor.join(); // the port is free only once the thread blocked in accept has left it
        dropConnections();
    }

    /** Sends the text to every open connection as a message; returns its notice id. */
    public String sendMessage(String text) throws IOException {
        String id = "n" + counter.incrementAndGet();
        sendFrame("m", "<n>" + id + "</n><v>" + URLEncoder.encode(text, "utf-8") + "</v>");
        return id;
    }

    /** Sends the frame to every open connection. */
    public void sendFrame(String command, String data) throws IOException {
        for (Socket socket : connections) {
            send(socket, command, data);
        }
    }

    /** Closes the open connections, as a server going away would. */
    public void dropConnections() throws IOException {
        for (Socket socket : connections) {
            socket.close();
        }
    }

    /** The HTTP requests received: path and query, then a space and the form of a POST. */
    public List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /**
     * Waits up to the time given for the count-th frame with this command (counted from 1) and
     * returns its data, or null.
     */
    public String awaitFrame(String command, int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (frames) {
            while (true) {
                int seen = 0;
                for (String frame : frames) {
                    if (frame.startsWith(command + " ") && ++seen == count) {
                        return frame.substring(command.length() + 1);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                frames.wait(left);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = String.valueOf(ex.getRequestURI().getRawQuery());
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + "?" + query + (form.isEmpty() ? "" : " " + form));
        String name = path.substring(path.lastIndexOf('/') + 1);
        String where = ",\"ip\":\"" + address.getHostAddress() + "\",\"port\":" + tcp.getLocalPort() + "}";
        String reply;
        if (name.equals("s_ver3")) {
            reply = registerReply != null ? registerReply : "{\"result\":1,\"id\":\"u" + counter.incrementAndGet() + "\",\"isupdate\":\"1001\"" + where;
        } else if (name.equals("s_ver31")) {
            String user = parameter(query, "UID");
            reply = user.isEmpty() ? "NULL" : "{\"id\":\"" + user + "\",\"sessionid\":\"s" + counter.incrementAndGet() + "\"" + where;
        } else if (name.matches("alias|tag|lbs|gps|count|applist")) {
            reply = "{\"result\":\"1\"}";
        } else if (name.equals("file")) {
            reply = "file " + query;
        } else {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String parameter(String query, String name) throws IOException {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "utf-8");
            }
        }
        return "";
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = tcp.accept();
                connections.add(socket);
                new Thread(() -> serve(socket), "PushServer-connection").start();
            }
        } catch (IOException e) {
            // closed by stop()
        }
    }

    private void serve(Socket socket) {
        try {
            Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder buffer = new StringBuilder();
            char[] chunk = new char[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.append(chunk, 0, n);
                int end;
                while ((end = buffer.indexOf("</r>")) != -1) {
                    String frame = buffer.substring(0, end);
                    buffer.delete(0, end + 4);
                    String command = field(frame, "c");
                    synchronized (frames) {
                        frames.add(command + " " + field(frame, "o"));
                        frames.notifyAll();
                    }
                    if (command.equals("l")) {
                        send(socket, "l", "1");
                    } else if (command.equals("bh") || command.equals("ch")) {
                        send(socket, command, "");
                    } else if (command.matches("alias|alias1|st|st1|rt|t")) {
                        send(socket, command, "1");
                    }
                }
            }
        } catch (IOException e) {
            // connection closed
        }
        connections.remove(socket);
    }

    private static String field(String frame, String name) {
        int start = frame.indexOf("<" + name + ">");
        int end = frame.lastIndexOf("</" + name + ">");
        return start == -1 || end < start ? "" : frame.substring(start + name.length() + 2, end);
    }

    private static void send(Socket socket, String command, String data) throws IOException {
        synchronized (socket) {
            socket.getOutputStream().write(("<r><c>" + command + "</c><o>" + data + "</o></r>").getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().flush();
        }
    }

    /** Starts the stand-in; each line typed is sent to the connected clients as a message. */
    public static void main(String[] args) throws Exception {
        PushServer server = new PushServer();
        server.start();
        System.out.println("push stand-in on " + server.address.getHostAddress() + ":" + server.httpPort + " (HTTP) and :"
                + server.tcp.getLocalPort() + " (messages)");
        BufferedReader lines = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = lines.readLine()) != null) {
            System.out.println("sent " + server.sendMessage(line));
        }
        Thread.currentThread().join();
    }
}
