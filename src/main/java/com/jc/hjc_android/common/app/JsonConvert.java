/*
 * OkGo converter that reads the response body's character stream straight into T with one shared
 * Gson. A Type, when one was given, is used in preference to a Class.
 */
package com.jc.hjc_android.common.app;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses the HTTP body into T with Gson. Business status codes are left to the callbacks.
 */
public class JsonConvert<T> implements Converter<T> {
    private static final Gson gson = new Gson();

    private Type type;
    private Class<T> clazz;

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // A response without a body yields null instead of an exception.
        if (body == null) return null;
        try {
            JsonReader jsonReader = new JsonReader(body.charStream());
            if (type != null) {
                return gson.fromJson(jsonReader, type);
            }
            return gson.fromJson(jsonReader, clazz);
        } finally {
            // Closing in finally releases the response even when Gson throws.
            response.close();
        }
    }
}
