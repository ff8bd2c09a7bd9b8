/*
 * Stand-in for the app's content servers (http://service.example/api.aspx JSON API, statistics
 * http://api.example/gact.aspx, the apply upload http://service.example/gact.aspx, the images and
 * the web pages), answering on 127.0.0.1:80 from stubs/server/content.json. The app reaches it
 * through the JDK setting -Djdk.net.hosts.file=stubs/hosts, which maps the *.example hosts here.
 * It records the API requests, statistics calls and apply uploads it receives, and can be
 * told to answer chosen msgids with an error reply (failMsgids) or a given reply (answer).
 */
package stubs.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {

    /** Default data file, relative to the project directory (Maven's and the start's working directory). */
    public static final String DATA_FILE = "stubs/server/content.json";

    private static final int PORT = 80;

    private final ContentStore store;
    private final ContentPages pages;
    private HttpServer server;
    private ExecutorService executor;

    private final List<Map<String, String>> apiRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> statistics = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> applications = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final java.util.Set<String> failing = Collections.synchronizedSet(new java.util.HashSet<String>());
    private final Map<String, String> answers = Collections.synchronizedMap(new java.util.HashMap<String, String>());

    /** Port 80, data from {@link #DATA_FILE}. */
    public ContentServer() throws IOException {
        this.store = new ContentStore(Paths.get(DATA_FILE));
        this.pages = new ContentPages(store);
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), PORT), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Each JSON API request: msgid, body (the request JSON), User-Agent1. */
    public List<Map<String, String>> apiRequests() {
        return snapshot(apiRequests);
    }

    /** Each statistics call: its parameters (operate, guid / id / keyword, ...) plus host. */
    public List<Map<String, String>> statistics() {
        return snapshot(statistics);
    }

    /** Each apply upload: operate, p, logopath (file name), logosize, User-Agent1, result. */
    public List<Map<String, String>> applications() {
        return snapshot(applications);
    }

    /** Answers the API requests with these msgids with an error reply until called again (no ids: none). */
    public void failMsgids(int... msgids) {
        failing.clear();
        for (int msgid : msgids) {
            failing.add(String.valueOf(msgid));
        }
    }

    /** Answers the API requests with this msgid with reply (a JSON text) until the records are cleared. */
    public void answer(int msgid, String reply) {
        answers.put(String.valueOf(msgid), reply);
    }

    public void clearRecords() {
        failing.clear();
        answers.clear();
        apiRequests.clear();
        statistics.clear();
        applications.clear();
    }

    private static List<Map<String, String>> snapshot(List<Map<String, String>> list) {
        synchronized (list) {
            return new ArrayList<Map<String, String>>(list);
        }
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());

            if (name.equalsIgnoreCase("api.aspx")) {
                api(ex, body);
            } else if (name.equalsIgnoreCase("gact.aspx") && (host.startsWith("service.") || contentType.startsWith("multipart/"))) {
                apply(ex, body, contentType);
            } else if (name.equalsIgnoreCase("gact.aspx")) {
                Map<String, String> call = new LinkedHashMap<String, String>(query);
                call.put("host", host);
                statistics.add(call);
                store.apply(call.get("operate"), call);
                send(ex, 200, "text/plain; charset=utf-8", "1".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && store.isImage(path)) {
                send(ex, 200, "image/png", PngImage.forName(name, path.contains("cover") ? 480 : 96));
            } else {
                if (name.equalsIgnoreCase("FeedBackNew.aspx") && ex.getRequestMethod().equals("POST")) {
                    query.put("content", String.valueOf(form(new String(body, StandardCharsets.UTF_8)).get("content")));
                }
                String html = pages.page(name, query);
                if (html == null) {
                    send(ex, 404, "text/html; charset=utf-8", "<html><head><title>404</title></head><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** The JSON API: the request is the JSON body (empty for the package-info request). */
    private void api(HttpExchange ex, byte[] body) throws IOException {
        JsonObject request = new JsonObject();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            merge(request, text);
        }
        Map<String, String> record = new LinkedHashMap<String, String>();
        record.put("msgid", request.has("msgid") ? request.get("msgid").getAsString() : "");
        record.put("body", request.toString());
        record.put("User-Agent1", String.valueOf(ex.getRequestHeaders().getFirst("User-Agent1")));
        boolean fail = failing.contains(record.get("msgid"));
        apiRequests.add(record);

        JsonObject reply = store.reply(request);
        String answer = answers.get(record.get("msgid"));
        if (fail) {
            send(ex, 200, "application/json; charset=utf-8", "{\"result\":0,\"error\":\"busy\"}".getBytes(StandardCharsets.UTF_8));
        } else if (answer != null) {
            send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } else if (reply == null && record.get("msgid").isEmpty()) {
            // the start-up package-info request carries only the parameter string; it is recorded above
            send(ex, 200, "application/json; charset=utf-8", "{\"result\":1}".getBytes(StandardCharsets.UTF_8));
        } else if (reply == null) {
            send(ex, 400, "application/json; charset=utf-8", "{\"result\":0}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", ContentStore.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void merge(JsonObject into, String json) {
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                into.add(e.getKey(), e.getValue());
            }
        } catch (RuntimeException ignored) {
            // not JSON: no fields from it
        }
    }

    /** The apply upload: multipart operate=record, p ("0" then the form JSON) and the file logopath; answers 1 when all are there, else 0. */
    private void apply(HttpExchange ex, byte[] body, String contentType) throws IOException {
        Map<String, String> parts = new LinkedHashMap<String, String>();
        int b = contentType.indexOf("boundary=");
        if (contentType.startsWith("multipart/") && b >= 0) {
            String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                String partName = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (partName == null) {
                    continue;
                }
                if (fileName != null) {
                    parts.put(partName, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    parts.put("logosize", String.valueOf(value.length()));
                } else {
                    parts.put(partName, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        boolean ok = "record".equals(parts.get("operate")) && isForm(parts.getOrDefault("p", ""))
                && parts.containsKey("logopath") && !"0".equals(parts.get("logosize"));
        parts.put("User-Agent1", String.valueOf(ex.getRequestHeaders().getFirst("User-Agent1")));
        parts.put("result", ok ? "1" : "0");
        applications.add(parts);
        send(ex, 200, "text/plain; charset=utf-8", (ok ? "1" : "0").getBytes(StandardCharsets.UTF_8));
    }

    /** Whether p is the form the app sends: "0", then the form's JSON object. */
    private static boolean isForm(String p) {
        try {
            return p.startsWith("0") && JsonParser.parseString(p.substring(1)).isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    out.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** Starts the stand-in and keeps it running until the process ends. */
    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer();
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("content stand-in on 127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }
}
