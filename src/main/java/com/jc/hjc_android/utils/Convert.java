package com.jc.hjc_android.utils;

import com.google.gson.Gson;

/**
 * Gson helpers shared by the app.
 */
public class Convert {
    private static final Gson gson = new Gson();

    /** Throws JsonSyntaxException on a body that is not JSON; an empty string gives null. */
    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object src) {
        return gson.toJson(src);
    }
}
