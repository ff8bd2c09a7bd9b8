/*
 * Stand-in for com.tandy.android.fw2.jsonwork.JsonRequest: an HTTP POST of a JSON object, sent on
 * its own thread with HttpURLConnection, whose reply reaches the listener on the main thread.
 */
package com.tandy.android.fw2.jsonwork;

import android.os.Handler;
import android.os.Looper;

import com.tandy.android.fw2.utils.HttpUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class JsonRequest implements Runnable {

    /** The header that carries the parameter string (JsonUtil.encodeParams). */
    public static final String HEADER_PARAMS = "User-Agent1";

    private final int reqId;
    private final String url;
    private final JSONObject data;
    private final String params;
    private final JsonResponseListener<JSONObject> listener;
    private final Object[] args;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private JsonRequest(int reqId, String url, JSONObject data, String params,
            JsonResponseListener<JSONObject> listener, Object[] args) {
        this.reqId = reqId;
        this.url = url;
        this.data = data;
        this.params = params;
        this.listener = listener;
        this.args = args;
    }

    /**
     * Starts the request at once: POSTs data (no body when null) as JSON to url with params in the
     * User-Agent1 header, then calls listener.onResponse(reqId, reply or null, args) on the main
     * thread (not at all when listener is null).
     */
    public static JsonRequest create(int reqId, String url, JSONObject data, String params,
            JsonResponseListener<JSONObject> listener, Object... args) {
        JsonRequest request = new JsonRequest(reqId, url, data, params, listener, args);
        new Thread(request, "JsonRequest-" + reqId).start();
        return request;
    }

    @Override
    public void run() {
        JSONObject reply = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            if (params != null) {
                connection.setRequestProperty(HEADER_PARAMS, params);
            }
            OutputStream out = connection.getOutputStream();
            out.write(data == null ? new byte[0] : data.toString().getBytes("UTF-8"));
            out.close();
            reply = new JSONObject(HttpUtil.readBody(connection.getInputStream()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (listener != null) {
            final JSONObject response = reply;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(reqId, response, args);
                }
            });
        }
    }
}
