/*
 * Stand-in for com.tandy.android.fw2.jsonwork.core.JsonUtil: builds the parameter string sent with
 * every request. Format: "v=<version>&recommand=<n>&" then the given "key=value&..." query with
 * each value URL-encoded (UTF-8), so the whole is one plain application/x-www-form-urlencoded
 * string, safe in a URL and in an HTTP header.
 */
package com.tandy.android.fw2.jsonwork.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class JsonUtil {

    private JsonUtil() {
    }

    public static String encodeParams(String version, int recommand, String query) {
        StringBuilder params = new StringBuilder("v=").append(version).append("&recommand=").append(recommand);
        try {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals < 0) {
                    continue;
                }
                params.append('&').append(pair, 0, equals + 1)
                        .append(URLEncoder.encode(pair.substring(equals + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params.toString();
    }
}
