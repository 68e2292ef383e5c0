/*
 * Observer for responses wrapped in the BaseModel envelope. onSubscribe registers the request in
 * the caller's CompositeDisposable and may show a loading dialog. onNext separates success from
 * business errors, and onError turns network, HTTP and parse failures into an ApiException. Both
 * failure paths end in requestError, whose default offers the error to the global BaseException
 * from Common and toasts the text if that handler declines. The static helpers are shared with
 * StringHttpSubscriber, so changing them changes both.
 */
package com.jc.hjc_android.common.net.subsriber;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.jc.hjc_android.common.Common;
import com.jc.hjc_android.common.net.exception.ApiException;
import com.jc.hjc_android.common.net.exception.BaseException;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.widget.dialogtiplib.dialog_tip.TipLoadDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 标准响应(BaseModel)订阅者：messageStatus "00" 时把 data 交给 requestComplete，否则交给 requestError。
 */
public abstract class HttpSubscriber<T> implements Observer<BaseModel<T>> {
    private final Context mContext;
    private final CompositeDisposable mDisposable;
    private final boolean mShowLoading;
    /**
     * Set in onSubscribe. It stays null when loading was not asked for or the context is not an
     * Activity, and dismiss accepts null.
     */
    private TipLoadDialog mLoadDialog;

    public HttpSubscriber(Context context, CompositeDisposable disposable, boolean showLoading) {
        mContext = context;
        mDisposable = disposable;
        mShowLoading = showLoading;
    }

    public abstract void requestComplete(@Nullable T response);

    /**
     * 默认：交给 Common 里的全局处理，未处理则提示 msg。返回是否已被全局处理。
     */
    public boolean requestError(@NotNull ApiException throwable, int code, @NotNull String msg) {
        return handleError(throwable, code, msg);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Adding the Disposable to the caller's container means that clearing the container
        // cancels this request.
        mDisposable.add(d);
        mLoadDialog = showLoading(mContext, mShowLoading);
    }

    @Override
    public void onNext(BaseModel<T> model) {
        if (model.isSuccess()) {
            requestComplete(model.getData());
        } else {
            // Example: code "06" becomes 6, and a null or non-numeric code becomes -1; a null
            // message falls back to a generic text.
            int code = parseCode(model.getCode());
            String msg = model.getMsg() == null ? "请求失败" : model.getMsg();
            requestError(new ApiException(code, msg), code, msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed here because RxJava never calls onComplete after onError.
        dismiss(mLoadDialog);
        ApiException ex = toApiException(e);
        requestError(ex, ex.getCode(), ex.getMsg());
    }

    @Override
    public void onComplete() {
        dismiss(mLoadDialog);
    }

    static TipLoadDialog showLoading(Context context, boolean show) {
        // A dialog needs an Activity window, so any other Context, such as the application, gets
        // no dialog.
        if (!show || !(context instanceof Activity)) return null;
        TipLoadDialog dialog = new TipLoadDialog(context).setMsgAndType("加载中", TipLoadDialog.ICON_TYPE_LOADING2);
        dialog.show();
        return dialog;
    }

    static void dismiss(TipLoadDialog dialog) {
        if (dialog != null) dialog.dismiss();
    }

    static boolean handleError(ApiException e, int code, String msg) {
        BaseException handler = Common.INSTANCE.getBaseException();
        // A true result from the global handler suppresses the toast. The method returns false
        // exactly when it toasted the message.
        if (handler != null && handler.handle(e, code, msg)) return true;
        ToastUtils.showShort(msg);
        return false;
    }

    /** 业务状态码转 int，非数字为 -1 */
    static int parseCode(String code) {
        try {
            // Integer.parseInt also throws NumberFormatException on null, so a missing code yields
            // -1 as well.
            return Integer.parseInt(code);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    /** 网络、HTTP 和解析错误转成 ApiException */
    static ApiException toApiException(Throwable e) {
        e.printStackTrace();
        // Checked first so that an ApiException built earlier, such as the empty-body one from
        // StringHttpSubscriber, keeps its own code and text.
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new ApiException(-1, "网络连接失败");
        } else if (e instanceof SocketTimeoutException) {
            return new ApiException(-1, "网络请求超时");
        } else if (e instanceof HttpException) {
            // Only this branch carries a real code, the HTTP status (for example 500); every other
            // mapping uses -1.
            return new ApiException(((HttpException) e).code(), "服务器出错");
        } else if (e instanceof JsonParseException || e instanceof ParseException || e instanceof JSONException) {
            return new ApiException(-1, "数据解析出错");
        }
        // Anything unmatched keeps its own message, or a generic text when it has none.
        return new ApiException(-1, e.getMessage() == null ? "未知错误" : e.getMessage());
    }
}
