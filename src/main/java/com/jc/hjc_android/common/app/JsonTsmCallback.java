/*
 * Turns an OkGo HTTP reply into a typed object and routes it to the subclass. convertResponse
 * hands the body to JsonConvert using a Type or Class from the constructor, or else the type
 * argument read from the anonymous subclass. onSuccess then treats that body as a BaseTsmModel and
 * calls onRequestSuccess or onRequestError based on its success flag and code. onError turns the
 * request's exception into a short toast.
 */
package com.jc.hjc_android.common.app;

import android.net.ParseException;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.jc.hjc_android.model.BaseTsmModel;
import com.jc.hjc_android.utils.Convert;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public abstract class JsonTsmCallback<T> extends AbsCallback<T> {


    /**
     * Set by at most one constructor. convertResponse prefers type and falls back to clazz. When
     * both are null it resolves the type and stores it here, so later replies skip the reflection.
     */
    private Type type;
    private Class<T> clazz;

    public JsonTsmCallback() {
    }

    public JsonTsmCallback(Type type) {
        this.type = type;
    }

    public JsonTsmCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    /**
     * http请求失败时处理
     *
     * @param response
     */
    @Override
    public void onError(Response<T> response) {
        // Only the listed exception classes produce a toast; any other exception, or none at all,
        // is just printed. IllegalStateException shows its own message, or 未知错误 when that message
        // is null.
        Throwable exception = response.getException();
        if (exception != null) {
            exception.printStackTrace();
        }
        if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
            ToastUtils.showShort("网络连接失败");
        } else if (exception instanceof SocketTimeoutException) {
            ToastUtils.showShort("网络请求超时");
        } else if (exception instanceof HttpException) {
            ToastUtils.showShort("服务器出错");
        } else if (exception instanceof JsonParseException
                || exception instanceof ParseException
                || exception instanceof JSONException) {
            ToastUtils.showShort("数据解析出错");
        } else if (exception instanceof IllegalStateException) {
            ToastUtils.showShort(exception.getMessage() == null ? "未知错误" : exception.getMessage());
        }
    }

    /**
     * 请求成功后处理
     *
     * @param response
     */
    @Override
    public void onSuccess(Response<T> response) {
        if (response == null) {
            ToastUtils.showShort("网络错误");
            return;
        }
        try {
            // If T is not a BaseTsmModel, this cast throws. The catch below logs it and hands the
            // response to onError.
            BaseTsmModel tsmModel = (BaseTsmModel) response.body();
            LogUtils.json("rawResponse：" + tsmModel);
            LogUtils.json("rawResponse：" + response.getRawResponse().toString() + "\n返回数据：" + Convert.toJson(tsmModel));
            // There are three outcomes. Success goes to onRequestSuccess. Code "06" goes to
            // onRequestError with no toast. Any other code shows the server message when there is
            // one, then goes to onRequestError.
            if (tsmModel.isSuccess()) {//成功
                onRequestSuccess(response.body());
            } else if (!"06".equals(tsmModel.getCode())) {//错误处理
                if (tsmModel.getMsg() != null)
                    ToastUtils.showShort(tsmModel.getMsg());
                onRequestError(response.body());
            } else {
                onRequestError(response.body());
            }
        } catch (Exception e) {
            // This also catches exceptions thrown from onRequestSuccess or onRequestError. onError
            // then toasts only for the exception classes it lists, so a failed cast shows nothing.
            LogUtils.e("rawResponse" + response.getRawResponse().toString() + "返回数据出错：" + e.getMessage());
            onError(response);
        }
    }

    /**
     * 解析网络返回的 response 对象,生成onSuccess回调中需要的数据对象
     */
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // 如果没有通过构造函数传进来,就自动解析父类泛型的真实类型(有局限性,继承后就无法解析到具体的类型)
                Type genType = getClass().getGenericSuperclass();
                // For new JsonTsmCallback<Foo>() {...} this reads Foo. The cast to
                // ParameterizedType needs the direct superclass to carry the type argument.
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                JsonConvert<T> convert = new JsonConvert<T>(clazz);
                return convert.convertResponse(response);
            }
        }

        JsonConvert<T> convert = new JsonConvert<T>(type);
        return convert.convertResponse(response);
    }

    /**
     * 请求成功结果接口
     */
    public abstract void onRequestSuccess(T t);

    /**
     * 请求错误结果接口
     */
    public void onRequestError(T t) {

    }
}
