package com.jc.hjc_android.common.app;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.utils.Convert;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;

/**
 * JsonTsmCallback for the app's own server: the body is a BaseModel, routed by its status: "00" goes to
 * onRequestSuccess, anything else to onRequestError (with a toast of the message, except for "06"). Parsing,
 * HTTP errors and their toasts are JsonTsmCallback's.
 */
public abstract class JsonCallback<T> extends JsonTsmCallback<T> {

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        super(type);
    }

    public JsonCallback(Class<T> clazz) {
        super(clazz);
    }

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
            } else {//错误处理
                if (!"06".equals(model.getCode()) && model.getMsg() != null)
                    ToastUtils.showShort(model.getMsg());
                onRequestError(response.body());
            }
        } catch (Exception e) {
            LogUtils.e("rawResponse" + response.getRawResponse() + "返回数据出错：" + e.getMessage());
        }
    }
}
