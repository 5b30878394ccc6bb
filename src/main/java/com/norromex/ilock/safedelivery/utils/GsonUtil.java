/*
 * Wraps one shared Gson instance for object-to-JSON and JSON-to-class conversion; Gson is
 * thread-safe for these calls.
 */
package com.norromex.ilock.safedelivery.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T getResponse(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
