/*
 * Stand-in for com.tandy.android.fw2.jsonwork.serializer.JsonSerializer: objects to and from JSON
 * with Gson (field names from @SerializedName).
 */
package com.tandy.android.fw2.jsonwork.serializer;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class JsonSerializer {

    private static final Gson GSON = new Gson();

    private JsonSerializer() {
    }

    public static String toJson(Object source, Type type) {
        return GSON.toJson(source, type);
    }

    /** Returns null when json is null or does not fit type. */
    public static <T> T fromJson(JSONObject json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json.toString(), type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
