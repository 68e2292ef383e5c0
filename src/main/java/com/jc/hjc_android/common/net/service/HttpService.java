/*
 * Builds one Retrofit instance in the private constructor from a single OkHttpClient, a Gson
 * converter and the RxJava 2 call adapter. Service interfaces made by createService can therefore
 * return Observables, which ApiRequest subscribes.
 */
package com.jc.hjc_android.common.net.service;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 服务工厂，接口路径都在 BASE_URL 之下。
 */
public final class HttpService {
    public static final HttpService INSTANCE = new HttpService();

    private static final String BASE_URL = "http://app.example/centurioncard/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * This one Gson both writes request bodies in object2Body and parses responses, so the field
     * mapping is identical in both directions.
     */
    private final Gson gson = new Gson();
    private final Retrofit retrofit;

    private HttpService() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * 对象转 JSON 请求体（Gson 默认不写出 null 字段）
     */
    public RequestBody object2Body(Object obj) {
        return RequestBody.create(JSON, gson.toJson(obj));
    }
}
