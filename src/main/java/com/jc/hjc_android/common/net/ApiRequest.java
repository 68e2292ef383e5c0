/*
 * Single entry point for Rx requests: the Observable runs on the io scheduler and delivers to the
 * observer on the Android main thread, where subscribers can show dialogs and toasts.
 */
package com.jc.hjc_android.common.net;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 发起请求：在 io 线程执行，结果回到主线程交给 observer。
 */
public final class ApiRequest {
    public static final ApiRequest INSTANCE = new ApiRequest();

    private ApiRequest() {
    }

    public <T> void request(Observable<T> observable, Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
