/*
 * Stand-in for com.tandy.android.fw2.utils.CheckUtils: null and empty checks.
 */
package com.tandy.android.fw2.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.Collection;

import org.json.JSONObject;

public final class CheckUtils {

    private CheckUtils() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /** True for null, and for an empty text, collection, array, JSON object or Bundle. */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).length() == 0;
        }
        if (value instanceof Bundle) {
            return ((Bundle) value).isEmpty();
        }
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean isActivity(Context context) {
        return context instanceof Activity;
    }
}
