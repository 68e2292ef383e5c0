/*
 * Has the same lifecycle, loading dialog, global error handling and error mapping as
 * HttpSubscriber, but handles raw response bodies. onNext reads the whole body as a string and
 * parses it with Gson into the type argument of the concrete subclass.
 */
package com.jc.hjc_android.common.net.subsriber;

import android.content.Context;

import com.google.gson.Gson;
import com.jc.hjc_android.common.net.exception.ApiException;
import com.jc.hjc_android.widget.dialogtiplib.dialog_tip.TipLoadDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * 非 BaseModel 响应的订阅者：整个响应体按子类的泛型参数 T 解析后交给 requestComplete，
 * 业务状态由 T 自己的字段判断。须以匿名子类 new StringHttpSubscriber<X>(...){} 使用。
 */
public abstract class StringHttpSubscriber<T> implements Observer<ResponseBody> {
    private final Context mContext;
    private final CompositeDisposable mDisposable;
    private final boolean mShowLoading;
    private TipLoadDialog mLoadDialog;

    public StringHttpSubscriber(Context context, CompositeDisposable disposable, boolean showLoading) {
        mContext = context;
        mDisposable = disposable;
        mShowLoading = showLoading;
    }

    public abstract void requestComplete(@Nullable T response);

    public boolean requestError(@NotNull ApiException throwable, int code, @NotNull String msg) {
        return HttpSubscriber.handleError(throwable, code, msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable.add(d);
        mLoadDialog = HttpSubscriber.showLoading(mContext, mShowLoading);
    }

    @Override
    public void onNext(ResponseBody body) {
        T result;
        try {
            // T is read from the direct superclass of the runtime class. If that superclass is not
            // parameterized, the cast fails here and the failure goes to requestError.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            result = new Gson().fromJson(body.string(), type);
            // Gson returns null for an empty body; toApiException passes this ApiException through
            // unchanged.
            if (result == null) throw new ApiException(-1, "返回为空");
        } catch (Exception e) {
            ApiException ex = HttpSubscriber.toApiException(e);
            requestError(ex, ex.getCode(), ex.getMsg());
            return;
        } finally {
            // The body is closed on every path, before either callback runs.
            body.close();
        }
        // This call sits outside the try, so an exception thrown by the subclass is not reported
        // as a parse failure.
        requestComplete(result);
    }

    @Override
    public void onError(Throwable e) {
        HttpSubscriber.dismiss(mLoadDialog);
        ApiException ex = HttpSubscriber.toApiException(e);
        requestError(ex, ex.getCode(), ex.getMsg());
    }

    @Override
    public void onComplete() {
        HttpSubscriber.dismiss(mLoadDialog);
    }
}
