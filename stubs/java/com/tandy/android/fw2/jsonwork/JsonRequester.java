/*
 * Stand-in for com.tandy.android.fw2.jsonwork.JsonRequester: a fire-and-forget JsonRequest that
 * carries only the parameter string.
 */
package com.tandy.android.fw2.jsonwork;

public final class JsonRequester {

    /** The JSON API endpoint the requests go to. */
    public static final String URL = "http://service.example/api.aspx";

    private JsonRequester() {
    }

    /** POSTs an empty body with params in the User-Agent1 header, in the background; the reply is dropped. */
    public static JsonRequest request(String params) {
        return JsonRequest.create(0, URL, null, params, null);
    }
}
