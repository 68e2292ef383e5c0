/*
 * Drives two three-stage exchanges with a remote TSM service, interleaving JSON POSTs with SIM
 * card operations made through DcsManager. In the personalisation flow, stage 1 returns a random
 * number and session id, the card converts the random number, stage 2 posts that result and gets
 * back an APDU list that is sent to the card, and stage 3 closes the session. The cap flow
 * (requestTsmCap, tsmCapAction2, tsmCapAction3) follows the same pattern against a caller-supplied
 * URL, starting from an seId. Each stage starts only from the success callback of the one before,
 * so call order is enforced by chaining, and the error callbacks report a fixed message through
 * the TsmListener. One shared instance is used, and it keeps no per-call state between stages.
 */
package com.jc.hjc_android.manager;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.jc.hjc_android.common.app.DcsListener;
import com.jc.hjc_android.common.app.JsonTsmCallback;
import com.jc.hjc_android.model.BaseTsmModel;
import com.jc.hjc_android.model.TsmCapModel;
import com.jc.hjc_android.model.TsmPersonalApduListModel;
import com.jc.hjc_android.model.TsmPersonalModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TsmManager {
    /**
     * Lazily created single instance, assigned only inside the synchronized getInstance.
     */
    private static TsmManager instance = null;
    /**
     * Media type for UTF-8 JSON request bodies.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String INSTALL_CAP = "https://tsm.example/centurioncard/api/spProvideForAppService/spForAppLoadAndInstall";  //安装app接口
    public static final String DELETE_CAP = "https://tsm.example/centurioncard/api/spProvideForAppService/spForAppDelCap";
    public static final String DELETE_INSTANCE = "https://tsm.example/centurioncard/api/spProvideForAppService/spForAppDelInstances";

    /**
     * Synchronized so that two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized TsmManager getInstance() {
        if (instance == null) {
            instance = new TsmManager();
        }
        return instance;
    }

    @SuppressLint("CheckResult")
    public void requestTsmPersonal(final Activity activity, Map<String, String> map, final TsmListener tsmListener) {
        // Each map entry becomes a top-level JSON field. Unlike stages 2 and 3, no stage field is
        // added here, so the caller's map must carry every stage-1 field.
        final JSONObject data = new JSONObject(map);
        LogUtils.e("map:", data.toString());
        RequestBody body = RequestBody.create(JSON, data.toString());
        LogUtils.e("个人化第一步开始执行");
        // The stage-1 request is tagged with this manager so that in-flight requests can be
        // cancelled through OkGo by that tag.
        OkGo.<BaseTsmModel<TsmPersonalModel>>post("https://tsm.example/centurioncard/api/spProvideForAppService/spForAppOperation")
                .upJson(data.toString())
                .tag(this)
                .execute(new JsonTsmCallback<BaseTsmModel<TsmPersonalModel>>() {
                    @Override
                    public void onError(Response<BaseTsmModel<TsmPersonalModel>> response) {
                        LogUtils.e("onError");
                        if (tsmListener != null) {
                            tsmListener.fail("第一次调用TSM失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        LogUtils.e("onFinish");
                        super.onFinish();
                    }

                    @Override
                    public void onRequestSuccess(BaseTsmModel<TsmPersonalModel> response) {
                        LogUtils.e("个人化第一步成功");
                        requestTsmPersonalStep2(activity, response.data, tsmListener);
                    }

                    @Override
                    public void onRequestError(BaseTsmModel<TsmPersonalModel> response) {
                        super.onRequestError(response);
                        LogUtils.e("data:" + data.toString(), "返回：" + response.message);
                        if (tsmListener != null) {
                            tsmListener.fail("第一次调用TSM失败");
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestTsmPersonalStep2(final Activity activity, final TsmPersonalModel tsmPersonalModel, final TsmListener tsmListener) {
        LogUtils.e("个人化第二步开始执行");
        // The card turns the server's random number into a result string, which is posted as
        // resInitialUpdate in stage 2.
        DcsManager.getInstance().sendRandomNumData2Sim(activity, tsmPersonalModel.getRandomNum(), new DcsListener() {
            @Override
            public void success(String result) {
                //第二次调用TSM接口发送数据
                JSONObject data = new JSONObject();
                // If a put throws, the exception is only printed, and the request still goes out
                // with the fields added so far.
                try {
                    data.put("sessionId", tsmPersonalModel.getSessionId());
                    data.put("resInitialUpdate", result);
                    data.put("stage", 2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The stage-2 POST carries the stage-1 session id, which is how the server links
                // the two requests.
                OkGo.<BaseTsmModel<String>>post("https://tsm.example/centurioncard/api/spProvideForAppService/spForAppOperation")
                        .upJson(data.toString())
                        .execute(new JsonTsmCallback<BaseTsmModel<String>>() {

                            @Override
                            public void onFinish() {
                                LogUtils.e("result:", "finish");
                            }

                            @Override
                            public void onError(Response<BaseTsmModel<String>> response) {
                                super.onError(response);
                                if (tsmListener != null) {
                                    tsmListener.fail("获取卡片指令失败");
                                }
                            }

                            @Override
                            public void onRequestError(BaseTsmModel<String> response) {
                                super.onRequestError(response);
                                LogUtils.e("data:" + data.toString(), "返回：" + response.message);
                                if (tsmListener != null) {
                                    tsmListener.fail("获取卡片指令失败");
                                }
                            }

                            @Override
                            public void onRequestSuccess(final BaseTsmModel<String> response) {
                                LogUtils.e("result:", response.data);
                                // response.data is itself a JSON string that is parsed into the
                                // APDU list. An exception from fromJson is thrown here and does
                                // not reach tsmListener.fail.
                                TsmPersonalApduListModel model = new Gson().fromJson(response.data, TsmPersonalApduListModel.class);
                                // The parsed model is changed by addExtraAuthApdu before the whole
                                // list is handed to the card in one call.
                                model.addExtraAuthApdu();
                                DcsManager.getInstance().sendApduList(activity, model, new DcsListener() {
                                    @Override
                                    public void success(String result) {
                                        LogUtils.e("个人化第二步执行成功");
                                        // 9000 is passed only after the card reports success for
                                        // the full APDU list, matching the ISO 7816 success status
                                        // word.
                                        requestTsmPersonalStep3(tsmPersonalModel.getSessionId(), 9000, tsmListener);
                                    }

                                    @Override
                                    public void fail(String errorMsg) {
                                        // Unlike the other failure paths in this method, there is
                                        // no null check here, so a null listener throws at this
                                        // point.
                                        tsmListener.fail("执行卡片指令失败");
                                    }
                                });
                            }
                        });
            }

            @Override
            public void fail(String errorMsg) {
                if (tsmListener != null) {
                    tsmListener.fail("换算随机数失败");
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void requestTsmPersonalStep3(String sessionId, int isFlag, final TsmListener tsmListener) {
        //个人化第三步
        JSONObject object = new JSONObject();
        try {
            object.put("sessionId", sessionId);
            object.put("isFlag", isFlag);
            object.put("stage", 3);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseTsmModel<String>>post("https://tsm.example/centurioncard/api/spProvideForAppService/spForAppOperation")
                .upJson(object.toString())
                .execute(new JsonTsmCallback<BaseTsmModel<String>>() {
                    @Override
                    public void onError(Response<BaseTsmModel<String>> response) {
                        if (tsmListener != null) {
                            tsmListener.fail("第三次调用TSM接口失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        LogUtils.e("result:", "finish");
                    }

                    @Override
                    public void onRequestSuccess(BaseTsmModel<String> response) {
                        LogUtils.e("result:", "激活成功");
                        if (tsmListener != null) {
                            // This is the only place the personalisation flow reports success, and
                            // only after the stage-3 server call succeeds.
                            tsmListener.success();
                        }
                    }

                    @Override
                    public void onRequestError(BaseTsmModel<String> response) {
                        super.onRequestError(response);
                        if (tsmListener != null) {
                            tsmListener.fail("第三次调用TSM接口失败");
                        }
                    }
                });
    }


    @SuppressLint("CheckResult")
    public void requestTsmCap(final Activity activity, final String url, String seId, final TsmListener tsmListener) {
        JSONObject object = new JSONObject();
        try {
            object.put("seId", seId);
            object.put("stage", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("请求参数:", object.toString());

        OkGo.<BaseTsmModel<TsmCapModel>>post(url)
                .upJson(object.toString())
                .execute(new JsonTsmCallback<BaseTsmModel<TsmCapModel>>() {

                    @Override
                    public void onFinish() {
                        LogUtils.e("result:", "finish");
                    }

                    @Override
                    public void onError(Response<BaseTsmModel<TsmCapModel>> response) {
                        super.onError(response);
                        // The listener is used without a null check throughout the cap flow, so
                        // callers must pass a non-null TsmListener.
                        tsmListener.fail("第一次调用接口错误");
                        LogUtils.e("result:", "error");
                    }

                    @Override
                    public void onRequestError(BaseTsmModel<TsmCapModel> response) {
                        super.onRequestError(response);
                        tsmListener.fail("第一次调用接口错误");
                        LogUtils.e("result:", "error");
                    }

                    @Override
                    public void onRequestSuccess(BaseTsmModel<TsmCapModel> response) {
                        LogUtils.e("result:", response);
                        // url and activity are carried forward so that stages 2 and 3 use the same
                        // endpoint and the same card context.
                        tsmCapAction2(activity, url, response.data, tsmListener);
                    }
                });
    }


    /**
     * Mirrors personalisation step 2, but keeps the whole tsmCapModel so that stage 3 can reuse
     * its session id.
     */
    public void tsmCapAction2(final Activity activity, final String url, final TsmCapModel tsmCapModel, final TsmListener tsmListener) {
        DcsManager.getInstance().sendRandomNumData2Sim(activity, tsmCapModel.getRandomNum(), new DcsListener() {
            @Override
            public void success(String result) {
                JSONObject object = new JSONObject();
                try {
                    object.put("sessionId", tsmCapModel.getSessionId());
                    object.put("stage", 2);
                    // For example, if the card returns result R, the body becomes sessionId, stage
                    // 2 and resInitialUpdate R for the same url.
                    object.put("resInitialUpdate", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.e("请求数据:", object.toString());
                OkGo.<BaseTsmModel<String>>post(url)
                        .upJson(object.toString())
                        .execute(new JsonTsmCallback<BaseTsmModel<String>>() {
                            @Override
                            public void onFinish() {
                                super.onFinish();

                            }

                            @Override
                            public void onError(Response<BaseTsmModel<String>> response) {
                                super.onError(response);
                                tsmListener.fail("第二次调用空发接口报错");
                            }

                            @Override
                            public void onRequestError(BaseTsmModel<String> response) {
                                super.onRequestError(response);
                                tsmListener.fail("第二次调用空发接口报错");
                            }

                            @Override
                            public void onRequestSuccess(final BaseTsmModel<String> response) {
                                LogUtils.e("result:", response.data);
                                // The stage-2 reply is decoded exactly as in personalisation, as a
                                // JSON string holding the APDU list for the card.
                                TsmPersonalApduListModel model = new Gson().fromJson(response.data, TsmPersonalApduListModel.class);
                                model.addExtraAuthApdu();
                                DcsManager.getInstance().sendApduList(activity, model, new DcsListener() {
                                    @Override
                                    public void success(String result) {
                                        //卡片指令执行成功
                                        tsmCapAction3(activity, url, tsmCapModel, tsmListener);
                                        LogUtils.e("result:", response);
                                    }

                                    @Override
                                    public void fail(String errorMsg) {
                                        //卡片指令执行失败
                                        tsmListener.fail("执行卡片指令失败");
                                    }
                                });
                            }
                        });
            }

            @Override
            public void fail(String errorMsg) {
                if (tsmListener != null) {
                    tsmListener.fail("换算随机数失败");
                }
            }
        });
    }

    /**
     * This final cap stage tells the server the card run finished. The typed response body is only
     * logged before success is reported.
     */
    public void tsmCapAction3(final Activity activity, final String url, final TsmCapModel model, final TsmListener tsmListener) {
        JSONObject object = new JSONObject();
        try {
            object.put("sessionId", model.getSessionId());
            object.put("stage", 3);
            // The string form of the 9000 success word is sent here, not the int used by
            // requestTsmPersonalStep3.
            object.put("isFlag", "9000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("请求参数:", object.toString());

        OkGo.<BaseTsmModel<TsmPersonalApduListModel>>post(url)
                .upJson(object.toString())
                .execute(new JsonTsmCallback<BaseTsmModel<TsmPersonalApduListModel>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Response<BaseTsmModel<TsmPersonalApduListModel>> response) {
                        super.onError(response);
                        tsmListener.fail("第三次调用接口失败");
                    }

                    @Override
                    public void onRequestError(BaseTsmModel<TsmPersonalApduListModel> response) {
                        super.onRequestError(response);
                        tsmListener.fail("第三次调用接口失败");
                    }

                    @Override
                    public void onRequestSuccess(BaseTsmModel<TsmPersonalApduListModel> response) {
                        LogUtils.e("result:", response);
                        // Success is reported as soon as the server accepts stage 3, and nothing
                        // further is sent to the card.
                        tsmListener.success();
                    }
                });
    }


    /**
     * 网络请求返回事件
     */
    public interface TsmListener {
        /**
         * Called once, after the final stage-3 request of either flow succeeds.
         */
        void success();

        /**
         * Receives a fixed message naming the stage that failed. The errorMsg from DcsManager and
         * the server's message are not passed on.
         */
        void fail(String errorMsg);
    }
}
