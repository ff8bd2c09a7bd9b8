/*
 * Stand-in for com.tandy.android.fw2.jsonwork.JsonResponseListener: receives the reply of a
 * JsonRequest on the main thread.
 */
package com.tandy.android.fw2.jsonwork;

public interface JsonResponseListener<T> {

    /** response is null when the request or its parsing failed; args are the request's own tags. */
    boolean onResponse(int reqId, T response, Object... args);
}
