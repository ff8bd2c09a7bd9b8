/*
 * Stand-in for com.tandy.android.fw2.utils.HttpUtil: builds GET URLs and sends them with
 * HttpURLConnection.
 */
package com.tandy.android.fw2.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;

public final class HttpUtil {

    private HttpUtil() {
    }

    /**
     * baseUrl?name=value&... from the pairs (URL-encoded), then "&" and params, a query string
     * already encoded (JsonUtil.encodeParams).
     */
    public static String buildUrl(String baseUrl, List<NameValuePair> pairs, String params) {
        StringBuilder url = new StringBuilder(baseUrl).append('?');
        try {
            for (NameValuePair pair : pairs) {
                url.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8")).append('&');
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return url.append(params == null ? "" : params).toString();
    }

    /** Sends a GET to url on the calling thread; returns the body, or null on failure. */
    public static String request(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            return readBody(connection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** True when response is not null and its status is 200. */
    public static boolean isSuccess(HttpResponse response) {
        return response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }

    /** Reads the stream to its end as UTF-8 and closes it. */
    public static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
