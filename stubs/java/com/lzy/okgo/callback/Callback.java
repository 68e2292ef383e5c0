/* Stand-in for OkGo 3.x (com.lzy.okgo), written for this project: only the members the app calls. */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {
    /** Caller's thread, before the request is sent. */
    void onStart(Request<T, ? extends Request> request);

    /** Main thread. */
    void onSuccess(Response<T> response);

    /** Main thread; response.getException() holds the cause. */
    void onError(Response<T> response);

    /** Main thread, after onSuccess or onError. */
    void onFinish();
}
