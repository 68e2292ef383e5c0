/*
 * Runs the card load (圈存) for the logged-in user's card as a service that cannot be bound. goQuery
 * fetches the user's bills, picks the first one that is not yet transferred and has fewer than 10
 * tries, and starts a card command sequence on a new thread. The user's device version decides
 * whether commands go through mpsble (Apdutast, ApduConfirmTask) or through mBleData (apdutastTo2,
 * apduConfirmTo2). A successful initial sequence feeds accountTransfer, whose server reply
 * supplies the commands for the write step, and a fully successful write feeds
 * accountTransferConfirm, which resets times and calls goQuery again for the next bill. Each
 * failure either retries the whole card sequence after 5 s with a higher retry count or posts a
 * RechargeSuccessModel on the event bus, which also clears the static isRecharging flag.
 */
package com.jc.hjc_android.Service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.AccountModel;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.DeviceBean;
import com.jc.hjc_android.model.RechargeCardModel;
import com.jc.hjc_android.model.RechargeModel;
import com.jc.hjc_android.model.RechargeSuccessModel;
import com.lorleza.BleQuasavex;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bravefen.blesdk.ByteUtil;
import com.bravefen.blesdk.MPSBLESDK;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈存Service
 */

public class RechargeService extends Service {
    /**
     * Instance from MPSBLESDK.getInstance(), used by the first-version path both to open the
     * channel and to exchange commands.
     */
    private MPSBLESDK mpsble = MPSBLESDK.getInstance();
    /**
     * Counts accountTransfer calls since the last confirmed load. At 5 the next call is refused
     * with a completion, and the counter resets only if timer is still set.
     */
    private int times = 0;
    private int totalTimes = 0;
    /**
     * Started by queryBanlance when the posted card model asks for a load; after 5 s it calls
     * goQuery(false). onDestroy cancels it and sets it to null, which is why accountTransfer
     * checks it for null.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            goQuery(false);
        }
    };
    /**
     * Static, so other classes can read it; goQuery sets it, and every completion clears it, as
     * does an empty bill list, which posts no completion message.
     */
    public static boolean isRecharging = false; //是否正在圈存
    private BleQuasavex mBleData;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering with the bus is what routes posted RechargeCardModel events to
        // queryBanlance; onDestroy unregisters.
        BaseApplication.bus.register(this);
        mBleData = BaseApplication.bleData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears isRecharging and gives listeners a completion message when the service stops.
        recharingCompeleted();
        timer.cancel();
        timer = null;
        BaseApplication.bus.unregister(this);
    }

    private boolean isSuccess(String result) {
        // Missing or shorter replies count as failure, including the "" that sendAPDU returns
        // after an exception and the null of a second-generation link that went away.
        if (result == null || result.length() < 4) {
            return false;
        }
        // Only the last four characters are compared, so a reply such as ABCD9000 passes and
        // 12349001 fails.
        String temp = result.substring(result.length() - 4, result.length());
        if (temp.equals("9000")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Converts the hex command to bytes and returns the SDK's reply. On any exception it posts a
     * completion itself and returns "", which isSuccess rejects, so the caller also takes its
     * failure branch.
     */
    private String sendAPDU(String apdu) {
        String temp;
        try {
            temp = mpsble.sendAPDU(ByteUtil.hexStringToByteArray(apdu));
        } catch (Exception e) {
            recharingCompeleted();
            temp = "";
            LogUtils.e(e);
        }
        return temp;
    }


    /**
     * 圈存结束
     */
    private void recharingCompeleted(boolean notRefresh) {
        isRecharging = false;
        RechargeSuccessModel message = new RechargeSuccessModel();
        message.setNotRefresh(notRefresh);
        BaseApplication.bus.post(message);
    }

    /**
     * Shorthand used by every failure path in the card and server steps, with notRefresh false.
     */
    private void recharingCompeleted() {
        recharingCompeleted(false);
    }

    /**
     * Sets isRecharging before any check, so even an empty card number passes through a completion
     * that clears it again. notRefresh reaches only the completions of this request; the card
     * sequences it starts post completions with false.
     */
    public void goQuery(final boolean notRefresh) {
        isRecharging = true;
        String cardId = BaseApplication.user.getCardNum();
        if (StringUtils.isEmpty(cardId)) {
            recharingCompeleted();
            return;
        }
        // The request is asynchronous: goQuery returns at once and the callbacks below drive the
        // rest.
        OkGo.<BaseModel<List<RechargeModel>>>post("https://api.example/centurioncard/bill/getListBill.do")
                .params("userId", BaseApplication.user.getUserId())
                .params("cardId", cardId)
                .execute(new JsonCallback<BaseModel<List<RechargeModel>>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<List<RechargeModel>> result) {
                        List<RechargeModel> data = result.getData();
                        // An empty or missing list ends the load by clearing the flag directly,
                        // without a completion message.
                        if (data == null || data.size() == 0) {
                            isRecharging = false;
                            return;
                        }
                        for (int i = 0; i < data.size(); i++) {
                            LogUtils.d("查询账单列表");
                            if ("1".equals(data.get(i).getTransferStatus())
                                    || data.get(i).getTftQcTryNum() >= 10) {
                                // Completion is posted when the last bill was skipped, for its
                                // status or for its try count.
                                if (data.size() - 1 == i) {
                                    recharingCompeleted(notRefresh);
                                }
                                continue;
                            }
                            if (DeviceBean.V_1.equals(BaseApplication.user.getVersion())) {
                                LogUtils.d("圈存第" + i + "条");
                                // Both versions run the card exchange on a new thread. If neither
                                // version matches, nothing starts.
                                Apdutast apdutast = new Apdutast(1, data.get(i));
                                new Thread(apdutast).start();
                            }
                            if (DeviceBean.V_2.equals(BaseApplication.user.getVersion())) {
                                final RechargeModel bill = data.get(i);
                                new Thread(() -> apdutastTo2(1, bill)).start();
                            }
                            // Stops after the first eligible bill, so one bill is loaded per
                            // query; the next is reached when accountTransferConfirm succeeds and
                            // calls goQuery again.
                            break;
                        }
                    }

                    @Override
                    public void onRequestError(BaseModel<List<RechargeModel>> result) {
                        recharingCompeleted(notRefresh);
                    }

                    @Override
                    public void onError(Response<BaseModel<List<RechargeModel>>> response) {
                        LogUtils.e(response);
                        recharingCompeleted(notRefresh);
                    }
                });

    }


    @Subscribe
    public void queryBanlance(RechargeCardModel cardModel) {
        // A model that does not request a load runs the query at once with its own notRefresh
        // value; one that does starts the 5 s timer, whose finish runs the query with notRefresh
        // false.
        if (cardModel == null || !cardModel.isRecharge()) {
            goQuery(cardModel.isNotRefresh());
        } else {
            timer.start();
        }
    }

    /**
     * 启动圈存
     *
     * @param retryCount 调用次数
     * @param rapdu      返回拼接串
     * @param model      订单实体
     */
    private void accountTransfer(final int retryCount, String rapdu, final RechargeModel model) {
        // This limit is separate from retryCount and applies across orders until a load is confirmed.
        if (times >= 5) {
            if (timer != null) {
                timer.cancel();
                times = 0;
            }
            recharingCompeleted();
            return;
        }
        // Counted before the request is sent, so every call, including those made by retries,
        // counts toward the limit; only a successful confirm resets it.
        times++;
        // The amount is sent in cents: payMoney 12.34 gives round(1234.0) = 1234, and a null
        // payMoney is sent as 0. initRapdu is the card's reply to the last command of the initial
        // sequence.
        OkGo.<BaseModel<AccountModel>>post("https://api.example/centurioncard/tft/accountTransfer.do")
                .params("cardNo", BaseApplication.user.getCardNum())
                .params("amount", (int) Math.round(Double.parseDouble(model.getPayMoney()==null?"0.00":model.getPayMoney()) * 100))
                .params("userId", BaseApplication.user.getUserId())
                .params("phone", BaseApplication.user.getPhone())
                .params("orderNo", model.getOrderId())
                .params("cardBalance", BaseApplication.user.getMoney())
                .params("initRapdu", rapdu)
                .params("transMark", "1")
                .execute(new JsonCallback<BaseModel<AccountModel>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<AccountModel> result) {
                        LogUtils.d("圈存接口请求成功" + new Gson().toJson(result));
                        // The server's AccountModel carries the command list that the write step
                        // sends to the card; for either version the step runs on a new thread.
                        if (DeviceBean.V_1.equals(BaseApplication.user.getVersion())) {
                            new Thread(new ApduConfirmTask(retryCount, model, result.getData())).start();
                        }
                        if (DeviceBean.V_2.equals(BaseApplication.user.getVersion())) {
                            new Thread(() -> apduConfirmTo2(retryCount, model, result.getData())).start();
                        }
                    }

                    @Override
                    public void onRequestError(BaseModel<AccountModel> result) {
                        if ("07".equals(result.getCode())) {
                        }
                        LogUtils.e("圈存接口失败：" + result.getMsg());
                        // retryCount starts at 1 in goQuery, so a failure at count 1 to 3 retries,
                        // and a failure at count 4 gives nextCount 5 and ends the load. Because
                        // the same count passes through the card, server and confirm steps, each
                        // bill gets at most four card sequences in one chain.
                        final int nextCount = retryCount + 1;
                        if (nextCount < 5) {
                            // A retry waits 5 s and then restarts from the initial card sequence,
                            // not only this request; onFinish cancels the timer after starting the
                            // retry.
                            new CountDownTimer(5000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    if (DeviceBean.V_1.equals(BaseApplication.user.getVersion())) {
                                        Apdutast apdutast = new Apdutast(nextCount, model);
                                        new Thread(apdutast).start();
                                    }
                                    if (DeviceBean.V_2.equals(BaseApplication.user.getVersion())) {
                                        new Thread(() -> apdutastTo2(nextCount, model)).start();
                                    }
                                    cancel();
                                }
                            }.start();
                        } else {
                            recharingCompeleted();
                        }
                    }

                    @Override
                    public void onError(Response<BaseModel<AccountModel>> response) {
                        LogUtils.e("圈存接口失败：" + response);
                        // Same retry rule as onRequestError, applied to failures where no parsed
                        // reply arrived.
                        final int nextCount = retryCount + 1;
                        if (nextCount < 5) {
                            new CountDownTimer(5000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    if (DeviceBean.V_1.equals(BaseApplication.user.getVersion())) {
                                        Apdutast apdutast = new Apdutast(nextCount, model);
                                        new Thread(apdutast).start();
                                    }
                                    if (DeviceBean.V_2.equals(BaseApplication.user.getVersion())) {
                                        new Thread(() -> apdutastTo2(nextCount, model)).start();
                                    }
                                    cancel();
                                }
                            }.start();
                        } else {
                            recharingCompeleted();
                        }
                    }
                });

    }


    /**
     * 发送圈存确认电子现金请求
     *
     * @param retryCount   重试次数
     * @param apdus        卡片返回结果集合
     * @param model        订单实体
     * @param accountModel 圈存返回的实体
     */
    private void accountTransferConfirm(final int retryCount, List<String> apdus, final RechargeModel model, AccountModel accountModel) {
        // Amount and order number are the same values sent to accountTransfer; date and time fall
        // back to "" when the server reply had none.
        PostRequest<BaseModel<Void>> rawPost = OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/tft/accountTransferConfirm.do")
                .params("cardNo", BaseApplication.user.getCardNum())
                .params("amount", (int) Math.round(Double.parseDouble(model.getPayMoney()==null?"0.00":model.getPayMoney()) * 100))
                .params("centerFlowNo", accountModel.getCenterFlowNo())
                .params("orderNo", model.getOrderId())
                .params("transDate", accountModel.getTransDate() == null ? "" : accountModel.getTransDate())
                .params("transTime", accountModel.getTransTime() == null ? "" : accountModel.getTransTime())
                .params("cardBalance", accountModel.getBalance())
                ;
        // Each card reply from the write step is added under the same rapdu key; passing false
        // keeps earlier values instead of replacing them, so all replies are sent in order.
        for (int i = 0; i < apdus.size(); i++) {
            rawPost.params("rapdu", apdus.get(i), false);

        }
        rawPost.execute(new JsonCallback<BaseModel<Void>>() {
            @Override
            public void onRequestSuccess(BaseModel<Void> result) {
                LogUtils.d("圈存确认请求成功");
                // A confirmed load is the only place times goes back to 0; goQuery then looks for
                // the next pending bill.
                times = 0;
                goQuery(false);
            }

            @Override
            public void onRequestError(BaseModel<Void> result) {
                if ("07".equals(result.getCode())) {
                }
                LogUtils.e("圈存接口失败：" + result.getMsg());
                // Same retry rule as in accountTransfer: a fresh card sequence after 5 s until
                // nextCount reaches 5.
                final int nextCount = retryCount + 1;
                if (nextCount < 5) {
                    new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (DeviceBean.V_1.equals(BaseApplication.user.getVersion())) {
                                Apdutast apdutast = new Apdutast(nextCount, model);
                                new Thread(apdutast).start();
                            }
                            if (DeviceBean.V_2.equals(BaseApplication.user.getVersion())) {
                                new Thread(() -> apdutastTo2(nextCount, model)).start();
                            }
                            cancel();
                        }
                    }.start();
                } else {
                    recharingCompeleted();
                }
            }

            @Override
            public void onError(Response<BaseModel<Void>> response) {
                LogUtils.e("圈存确认接口失败：" + response);
                final int nextCount = retryCount + 1;
                if (nextCount < 5) {
                    new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (DeviceBean.V_1.equals(BaseApplication.user.getVersion())) {
                                Apdutast apdutast = new Apdutast(nextCount, model);
                                new Thread(apdutast).start();
                            }
                            if (DeviceBean.V_2.equals(BaseApplication.user.getVersion())) {
                                new Thread(() -> apdutastTo2(nextCount, model)).start();
                            }
                            cancel();
                        }
                    }.start();
                } else {
                    recharingCompeleted();
                }
            }
        });
    }

    /**
     * 十进制转十六进制
     */
    private String intToHex(int num) {
        // Builds the digits least significant first, then reverses them: 1234 gives remainders 2,
        // 13 (D) and 4, so 2D4 reversed is 4D2. A zero input skips the loop and returns "", which
        // the callers pad to eight zeros.
        StringBuffer buffer = new StringBuffer();
        char[] strRep = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        while (num != 0) {
            buffer.append(strRep[num % 16]);
            num = num / 16;
        }
        return buffer.reverse().toString();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that clients cannot bind to.
        return null;
    }

    /**
     * 旧版本圈存线程
     */
    class Apdutast implements Runnable {
        int retryCount;
        RechargeModel model;

        public Apdutast(int retryCount, RechargeModel model) {
            this.model = model;
            this.retryCount = retryCount;
        }

        @Override
        public void run() {
            String temp;
            // Opens the channel before the four commands. Each command is sent only if the
            // previous reply passes isSuccess, and the first failure posts a completion.
            mpsble.openSEChannel();
            temp = sendAPDU("00A40000023F00");
            if (isSuccess(temp)) {
                temp = sendAPDU("00A40000021001");
                if (isSuccess(temp)) {
                    temp = sendAPDU("0020000003123456");
                    if (isSuccess(temp)) {
                        // Amount in cents as hex, left-padded to 8 digits: 12.34 gives 1234, then
                        // 4D2, then 000004D2 inside the command.
                        String amountHex = intToHex((int) Math.round(Double.parseDouble(model.getPayMoney()) * 100.0));
                        String zeros = "";
                        for (int i = 0; i < 8 - amountHex.length(); i++) {
                            zeros = zeros + "0";
                        }
                        temp = sendAPDU("805000020B01" + zeros + amountHex + "000000000000");
                        LogUtils.d("圈存十进制结果：" + temp);
                        if (isSuccess(temp)) {
                            LogUtils.d("圈存十进制成功");
                            // The whole last reply, status included, is passed on as initRapdu.
                            accountTransfer(retryCount, temp, model);
                        } else {
                            recharingCompeleted();
                        }
                    } else {
                        recharingCompeleted();
                    }
                } else {
                    recharingCompeleted();
                }
            } else {
                recharingCompeleted();
            }
        }
    }


    /**
     * 旧版本圈存确认Task
     */
    class ApduConfirmTask implements Runnable {
        private int retryCount; //调用次数
        private AccountModel accountModel; //圈存返回的实体
        private RechargeModel recharge; //原始实体


        public ApduConfirmTask(int retryCount, RechargeModel recharge, AccountModel accountModel) {
            this.recharge = recharge;
            this.accountModel = accountModel;
            this.retryCount = retryCount;
        }

        @Override
        public void run() {
            String temp;
            List<String> apdus = new ArrayList<>();
            // Sends the server's commands in order and collects every reply, including a failing
            // one, into apdus; confirmation is requested only after the last one succeeds.
            for (int i = 0; i < accountModel.getApdu().size(); i++) {
                temp = sendAPDU(accountModel.getApdu().get(i));
                apdus.add(temp);
                LogUtils.d("圈存写钱次数 " + i + ":" + temp);
                if (isSuccess(temp)) {
                    if (i == accountModel.getApdu().size() - 1) {
                        LogUtils.d("圈存卡内写钱成功");
                        accountTransferConfirm(retryCount, apdus, recharge, accountModel);
                    }
                } else {
                    LogUtils.d("圈存指令错误，错误条数：" + i + ":" + temp);
                    // The retry count is shared with the initial and server steps, so a write
                    // failure uses up one of the same four attempts.
                    final int nextCount = retryCount + 1;
                    if (nextCount < 5) {
                        // This runs on a plain worker thread, so it needs its own Looper before
                        // CountDownTimer and the Handler below can be created; Looper.prepare may
                        // run only once per thread, and the break after this block ensures it
                        // does.
                        Looper.prepare();
                        final CountDownTimer sTimer;
                        sTimer = new CountDownTimer(5000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                if (DeviceBean.V_1.equals(BaseApplication.user.getVersion())) {
                                    Apdutast apdutast = new Apdutast(nextCount, recharge);
                                    new Thread(apdutast).start();
                                }
                                if (DeviceBean.V_2.equals(BaseApplication.user.getVersion())) {
                                    // Runs the second-version sequence directly on this looper
                                    // thread rather than on a new one.
                                    apdutastTo2(nextCount, recharge);
                                }
                                cancel();
                            }
                        };
                        Handler handle = new Handler();
                        handle.post(new Runnable() {
                            public void run() {
                                sTimer.start();
                            }
                        });
                        // Keeps this thread in its message loop so the posted timer start and the
                        // timer's callbacks are delivered here.
                        Looper.loop();
                    } else {
                        recharingCompeleted();
                    }
                    // Stops sending further commands after the first failing reply.
                    break;
                }
            }
        }
    }


    /**
     * 新版本圈存确认
     *
     * @param retryCount 圈存次数
     * @param recharge   原始实体
     * @param account    返回实体
     */
    private void apduConfirmTo2(int retryCount, RechargeModel recharge, AccountModel account) {
        String temp;
        List<String> apdus = new ArrayList<>();
        for (int i = 0; i < account.getApdu().size(); i++) {
            // Each server command goes through mBleData with the arguments 50 and 50, and every
            // reply is kept for the confirm request.
            temp = mBleData.Ble_WriteData(account.getApdu().get(i), 50, 50);
            apdus.add(temp);
            LogUtils.d(temp);
            if (isSuccess(temp)) {
                if (i == account.getApdu().size() - 1) {
                    LogUtils.d("卡内写钱成功");
                    accountTransferConfirm(retryCount, apdus, recharge, account);
                }
            } else {
                // A failing reply starts the card sequence again after 5 s, as ApduConfirmTask
                // does; the last try posts completion.
                final int nextCount = retryCount + 1;
                if (nextCount < 5) {
                    // The delay is posted to the main looper, so this worker thread needs no
                    // Looper of its own, and the retry then runs on a new thread.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> new Thread(() -> apdutastTo2(nextCount, recharge)).start(), 5000);
                } else {
                    recharingCompeleted();
                }
                return;
            }
        }
    }

    /**
     * 新版本圈存
     *
     * @param retryCount 当前圈存次数
     * @param model      实体
     */
    private void apdutastTo2(final int retryCount, final RechargeModel model) {
        // Same four commands as Apdutast, but sent through mBleData synchronously on the calling
        // thread (a new one, as for Apdutast), with no channel opened first.
        String temp;
        temp = mBleData.Ble_WriteData("00A40000023F00", 50, 50);
        if (isSuccess(temp)) {
            temp = mBleData.Ble_WriteData("00A40000021001", 50, 50);
            if (isSuccess(temp)) {
                temp = mBleData.Ble_WriteData("0020000003123456", 50, 50);
                if (isSuccess(temp)) {
                    String amountHex = intToHex((int) Math.round(Double.parseDouble(model.getPayMoney()) * 100.0));
                    String zeros = "";
                    for (int i = 0; i < 8 - amountHex.length(); i++) {
                        zeros = zeros + "0";
                    }
                    temp = mBleData.Ble_WriteData("805000020B01" + zeros + amountHex + "000000000000", 50, 50);
                    if (isSuccess(temp)) {
                        LogUtils.d("第一次查询成功");
                        // Passes the last reply on as initRapdu, as Apdutast does, with the same
                        // retryCount.
                        accountTransfer(retryCount, temp, model);
                    } else {
                        recharingCompeleted();
                    }
                } else {
                    recharingCompeleted();
                }
            } else {
                recharingCompeleted();
            }
        } else {
            recharingCompeleted();
        }
    }
}
