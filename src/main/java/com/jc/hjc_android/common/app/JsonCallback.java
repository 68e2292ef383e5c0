package com.jc.hjc_android.common.app;

import android.net.ParseException;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.jc.hjc_android.model.BaseModel;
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

/**
 * Callback that turns the HTTP body into T through JsonConvert, then routes it by its BaseModel
 * status: "00" goes to onRequestSuccess, anything else to onRequestError (with a toast of the
 * message, except for "06"). T is expected to be a BaseModel type.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    /**
     * http请求失败时处理
     */
    @Override
    public void onError(Response<T> response) {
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
     */
    @Override
    public void onSuccess(Response<T> response) {
        if (response == null) {
            ToastUtils.showShort("网络错误");
            return;
        }
        try {
            BaseModel model = (BaseModel) response.body();
            LogUtils.json("rawResponse：" + response.getRawResponse() + "\n返回数据：" + Convert.toJson(model));
            if (model.isSuccess()) {//成功
                onRequestSuccess(response.body());
            } else if (!"06".equals(model.getCode())) {//错误处理
                if (model.getMsg() != null)
                    ToastUtils.showShort(model.getMsg());
                onRequestError(response.body());
            } else {
                onRequestError(response.body());
            }
        } catch (Exception e) {
            LogUtils.e("rawResponse" + response.getRawResponse() + "返回数据出错：" + e.getMessage());
        }
    }

    /**
     * 解析网络返回的 response 对象,生成onSuccess回调中需要的数据对象
     */
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (type == null) {
            if (clazz == null) {
                // 没有通过构造函数传进来,就解析父类泛型的真实类型
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                return new JsonConvert<T>(clazz).convertResponse(response);
            }
        }
        return new JsonConvert<T>(type).convertResponse(response);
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
