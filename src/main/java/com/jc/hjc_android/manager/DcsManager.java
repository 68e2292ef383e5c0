/*
 * Sends hex APDU commands to a card over Bluetooth through one of two SDKs, chosen by getUid's
 * card version and kept in useV1Sdk. Each command goes through sendApdu, which runs the SDK call
 * on one background thread and posts the reply to the listener on the activity's UI thread. A
 * trailing status of 9000 or 6a88 counts as success. Batches run as ActionQueue actions that send
 * one command, advance the queue on a matching status, and count down a shared counter until the
 * last reply reports overall success. DcsInit fires three reads whose replies fill the shared
 * CardInfo.
 */
package com.jc.hjc_android.manager;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.BlueAPDU;
import com.jc.hjc_android.common.app.DcsListener;
import com.jc.hjc_android.model.CardInfo;
import com.jc.hjc_android.model.TsmPersonalApduListModel;
import com.lorleza.ApduUtil;
import com.lorleza.BleQuasavex;
import com.bravefen.blesdk.ByteUtil;
import com.bravefen.blesdk.MPSBLESDK;

import in.srain.cube.actionqueque.ActionQueue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DcsManager {
    /**
     * Tag strings that getValueFromResult searches for in reply hex; DcsInit uses them to fill
     * CardInfo fields.
     */
    public static final String AID = "84";
    public static final String SE_APP_NUMBER = "df5a";
    public static final String KEY_LIST_TAG = "df8f";
    public static final String ALG = "df7a";
    public static final String SE_APP_VER = "df34";
    private static DcsManager instance;
    /**
     * Captured once when the instance is built, so this instance does not see a later change to
     * BaseApplication.bleData.
     */
    private BleQuasavex bleData = BaseApplication.bleData;
    private MPSBLESDK mpsble = MPSBLESDK.getInstance();
    /**
     * Chooses the SDK for every sendApdu call, and only getUid sets it, so getUid must run first.
     * On the version "1" path it is set on a background thread, just before the first command is
     * queued.
     */
    private boolean useV1Sdk = false;
    /**
     * Runs the SDK calls off the UI thread, one at a time in the order sent, as the UI thread ran them.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * Each batch replaces its queue. An action's fail callback nulls the field, so the remaining
     * actions of that batch are not advanced.
     */
    ActionQueue actionQueue;
    ActionQueue actionQueueCommon;
    private CardInfo cardInfo = new CardInfo();
    /**
     * Counts the replies still awaited in the current batch. It starts at the batch size and drops
     * on each success callback, and the batch reports success when it reaches 0.
     */
    private int resultSuccessNumber = 0;
    private int resultSuccessNumberCommon = 0;


    /**
     * Synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized DcsManager getInstance() {
        if (instance == null) {
            instance = new DcsManager();
        }
        return instance;
    }

    /**
     * Drops this manager; the next getInstance builds one on the SDK objects current then.
     */
    public void close() {
        instance = null;
    }

    /**
     * The SDK call runs on the sender thread; only the listener runs on the UI thread. An SDK
     * exception reaches the listener as fail("SDK异常"). A missing SDK object or a v2 disconnect
     * throws before any callback; the callers report its message to their listener's fail.
     */
    private void sendApdu(final Activity activity, final String apdu, final DcsListener listener) throws Exception {
        if (useV1Sdk) {
            LogUtils.e("1代卡ble发送：" + apdu);
            if (mpsble == null) {
                throw new Exception("对象不存在");
            } else {
                sender.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Opened before every v1 send, not once per session.
                        mpsble.openSEChannel();
                        String reply;
                        try {
                            reply = mpsble.sendAPDU(ByteUtil.hexStringToByteArray(apdu));
                        } catch (Exception e) {
                            // "SDK异常" does not end in a success status, so the listener receives
                            // fail("SDK异常").
                            reply = "SDK异常";
                        }
                        final String result = reply;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LogUtils.e("1代卡ble发送：" + apdu, "ble接收：" + result);
                                    // A null reply also goes to fail, with null as its argument.
                                    if (result != null && isSuccess(result)) {
                                        listener.success(result);
                                    } else {
                                        listener.fail(result);
                                    }
                                } catch (Exception e) {
                                    LogUtils.e("SDK异常");
                                    listener.fail("SDK异常");
                                }
                            }
                        });
                    }
                });
            }
        } else {
            LogUtils.e("2代卡ble发送：" + apdu);
            if (bleData == null) {
                throw new Exception("对象不存在");
            } else if (bleData.isDisConnected) {
                throw new Exception("未连接");
            } else {
                sender.execute(new Runnable() {
                    @Override
                    public void run() {
                        String reply;
                        try {
                            reply = bleData.Ble_WriteData(apdu, 50, 2000);
                        } catch (Exception e) {
                            reply = "SDK异常";
                        }
                        final String result = reply;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    LogUtils.e("2代卡ble发送：" + apdu, "ble接收：" + result);
                                    if (result != null && isSuccess(result)) {
                                        listener.success(result);
                                    } else {
                                        listener.fail(result);
                                    }
                                } catch (Exception e) {
                                    LogUtils.e("SDK异常");
                                    listener.fail("SDK异常");
                                }
                            }
                        });
                    }
                });
            }
        }

    }


    public void getUid(final Activity activity, String cardVersion, final DcsListener listener) {
        LogUtils.e("======================");
        // Version "1" uses the v1 SDK and reads the UID through two queued commands. Any other
        // value uses bleData's private order.
        if ("1".equals(cardVersion)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    useV1Sdk = true;
                    List<String> list = new ArrayList<>();
                    list.add(BlueAPDU.V1_UID_1);
                    list.add(BlueAPDU.V1_UID_2);
                    // The counter is 2 here, so only the second matching reply reports the UID.
                    resultSuccessNumberCommon = list.size();
                    actionQueueCommon = new ActionQueue();
                    for (int i = 0; i < list.size(); i++) {
                        SendApduActionCommon action = new SendApduActionCommon(activity, listener, list.get(i));
                        actionQueueCommon.add(action);
                    }
                }
            }).start();
        } else {
            useV1Sdk = false;
            if (bleData == null) {
                listener.fail("对象为空");
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String res = bleData.Ble_SendPrivateOrder(50, 2000, ApduUtil.GET_RF);
                            LogUtils.i("2代卡接收1" + res);
                            bleData.apduUtil.getRfUIDValue();
                            LogUtils.i("2代卡接收2" + res.substring(18, 26));

                            // The reply needs more than 26 chars, and the UID is the 8 chars from
                            // index 18 to 25. Unlike sendApdu, success and fail on this path run
                            // on this background thread, not the UI thread.
                            if (res != null && res.length() > 26) {
                                listener.success(res.substring(18, 26));
                            } else {
                                listener.fail("失败");
                            }
                        } catch (Exception e) {
                            // Any exception from the SDK or from the substring calls ends in
                            // fail("失败").
                            listener.fail("失败");
                        }
                    }
                }).start();

            }
        }


    }

    /**
     * This and the single-command wrappers below turn sendApdu's synchronous throw into
     * listener.fail with the exception's message. That throw comes from a missing SDK object or a
     * disconnect. Replies arrive later on the UI thread.
     */
    public void selectApplication(Activity activity, DcsListener listener) {
        try {
            sendApdu(activity, BlueAPDU.DCS_APDU_SELECT_APPLICATION, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.fail(e.getMessage());
        }
    }

    public void getSeid(Activity activity, DcsListener listener) {
        try {
            sendApdu(activity, BlueAPDU.DCS_APDU_OBTAIN_SEID, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.fail(e.getMessage());
        }
    }

    public void selectSsd(Activity activity, DcsListener listener) {
        try {
            sendApdu(activity, BlueAPDU.DCS_APDU_SELECT_SSD, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.fail(e.getMessage());
        }
    }

    public void getCommonInfo(Activity activity, DcsListener listener) {
        try {
            sendApdu(activity, BlueAPDU.DCS_APDU_OBTAIN_TAG, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.fail(e.getMessage());
        }
    }

    public void sendApduList(Activity activity, TsmPersonalApduListModel apduList, final DcsListener listener) {
        // With 3 commands the counter starts at 3 and each matching reply lowers it. At the third
        // it reaches 0 and the caller gets success("9000").
        resultSuccessNumber = apduList.getApduList().size();
        // The queue and counter are shared fields, so only one batch should run at a time.
        actionQueue = new ActionQueue();
        for (int i = 0; i < apduList.getApduList().size(); i++) {
            SendApduAction action = new SendApduAction(activity, listener, apduList.getApduList().get(i));
            actionQueue.add(action);
        }

    }
/**
 * @desc:随机数发送
 **/
    public void sendRandomNumData2Sim(Activity activity, String randomNum, final DcsListener listener) {
        // Any other length returns with no listener callback at all. The 16 hex chars are appended
        // to the command prefix.
        if (randomNum.length() != 16) {
            return;
        }
        try {
            sendApdu(activity, BlueAPDU.DCS_APDU_RADOM_CALCULATION + randomNum, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.fail(e.getMessage());
        }
    }

    private boolean isSuccess(String result) {

        // Checks the last 4 chars of the reply, its status word. Null or shorter replies give
        // false. For example, "01029000" gives true.
        if ((result != null && result.length() >= 4 && result.substring(result.length() - 4, result.length()).equals("9000"))
                || (result != null && result.length() >= 4 && result.substring(result.length() - 4, result.length()).equals("6a88"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends one command from the TSM list and compares its status with that item's expected status
     * instead of 9000.
     */
    class SendApduAction extends ActionQueue.Action<TsmPersonalApduListModel.Apdu> {
        private Activity activity;
        private DcsListener listener;

        public SendApduAction(Activity activity, DcsListener listener, TsmPersonalApduListModel.Apdu badge) {
            super(badge);
            this.activity = activity;
            this.listener = listener;

        }

        @Override
        public void onAction() {
            try {
                sendApdu(activity, getBadge().getCapdu(), new DcsListener() {
                    @Override
                    public void success(String result) {
                        // The counter drops before the status check. A mismatched reply still
                        // counts down, but it reports fail and does not advance the queue.
                        resultSuccessNumber = resultSuccessNumber - 1;
                        if ((result != null && result.length() >= 4 && result.substring(result.length() - 4, result.length()).equals(getBadge().getExpSw()))
                                || (result != null && result.length() >= 4 && result.substring(result.length() - 4, result.length()).equals("6a88"))) {

                            // Advancing the queue starts the next command. On the last command the
                            // counter hits 0, and the caller gets success("9000") rather than the
                            // raw reply.
                            actionQueue.notifyActionDoneThenTryToPopNext();
                            LogUtils.e("resultSuccessNumber", resultSuccessNumber);
                            if (resultSuccessNumber == 0) {
                                listener.success("9000");
                            }
                        } else {
                            listener.fail("指令执行失败");
                        }
                    }

                    @Override
                    public void fail(String result) {
                        LogUtils.e("sendFail", "指令执行失败");
                        // Nulls the queue so this batch goes no further. The caller sees one
                        // generic failure message, not the raw reply.
                        actionQueue = null;
                        listener.fail("指令执行失败");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.fail("指令执行失败");
            }
        }
    }

    /**
     * Follows the same flow as SendApduAction for plain command strings and is used by getUid's v1
     * path. Here only 9000 counts as a match, not 6a88.
     */
    class SendApduActionCommon extends ActionQueue.Action<String> {
        private Activity activity;
        private DcsListener listener;

        public SendApduActionCommon(Activity activity, DcsListener listener, String badge) {
            super(badge);
            this.activity = activity;
            this.listener = listener;

        }

        @Override
        public void onAction() {
            try {
                sendApdu(activity, getBadge(), new DcsListener() {
                    @Override
                    public void success(String result) {
                        resultSuccessNumberCommon = resultSuccessNumberCommon - 1;
                        if (result != null && result.length() >= 4 && result.substring(result.length() - 4, result.length()).equals("9000")) {
                            actionQueueCommon.notifyActionDoneThenTryToPopNext();
                            if (resultSuccessNumberCommon == 0) {
                                // Returns the first 8 hex chars of the last reply. For example,
                                // "11223344aabb9000" gives "11223344".
                                listener.success(result.substring(0, 8));
                            }
                        } else {
                            listener.fail("指令执行失败");
                        }
                    }

                    @Override
                    public void fail(String result) {
                        LogUtils.e("sendFail", "指令执行失败");
                        actionQueueCommon = null;
                        listener.fail("指令执行失败");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                listener.fail("指令执行失败");
            }
        }
    }
    /**
     * @desc:获取SeId
     **/
    public String getSeidFromResult(String result) {
        String seid = "";
        // Strips the 4-char status word, so "0102039000" gives "010203". Null, empty, or 4 chars
        // or fewer give "".
        if (result == null || "".equals(result) || result.length() <= 4) {
            return seid;
        } else {
            return result.substring(0, result.length() - 4);
        }
    }

    /**
     * Reads one length byte after the first occurrence of key, then twice that many hex chars.
     * Example: "df5a0212349000" with key "df5a" has length 02, so it reads 4 chars, giving "1234".
     * A key missing from the reply gives "".
     */
    public String getValueFromResult(String key, String result) {
        String value = "";
        if (!isSuccess(result)) {
            return value;
        } else {

            // Only the first occurrence of key counts, wherever it falls in the reply.
            int index = result.indexOf(key);
            if (index < 0) {
                return value;
            }
            String lengthHex = result.substring(index + key.length(), index + key.length() + 2);
            BigInteger lengthByte = new BigInteger(lengthHex, 16);
            int vlength = lengthByte.intValue() * 2;
            // The value is kept only if at least one char, normally the status word, follows it;
            // otherwise the result stays "".
            if (index + key.length() + 2 + vlength < result.length()) {
                value = result.substring(index + key.length() + 2, index + key.length() + 2 + vlength);
            }
            return value;
        }

    }

    /**
     * Queues three commands in this order on the sender thread and returns at once. The cardInfo
     * fields fill in only as each reply reaches the UI thread. The fail callbacks are empty, so a
     * failed read leaves its fields unchanged.
     */
    public void DcsInit(Activity activity) {
        getSeid(activity, new DcsListener() {
            @Override
            public void success(String apdu) {
                cardInfo.setSeId(getSeidFromResult(apdu));
            }

            @Override
            public void fail(String apdu) {

            }
        });
        getCommonInfo(activity, new DcsListener() {
            @Override
            public void success(String apdu) {
                cardInfo.setSeAppNum(getValueFromResult(SE_APP_NUMBER, apdu));
                cardInfo.setKeyList(getValueFromResult(KEY_LIST_TAG, apdu));
                cardInfo.setAlg(getValueFromResult(ALG, apdu));
                cardInfo.setSeAppVersion(getValueFromResult(SE_APP_VER, apdu));
            }

            @Override
            public void fail(String apdu) {

            }
        });
        selectApplication(activity, new DcsListener() {
            @Override
            public void success(String apdu) {
                // The application id is parsed from the select reply under tag "84".
                cardInfo.setaId(getValueFromResult(AID, apdu));
            }

            @Override
            public void fail(String apdu) {

            }
        });

    }

    public CardInfo getCardInfo() {
        // Returns the shared instance, which may be only partly filled while DcsInit replies are
        // still pending.
        return cardInfo;
    }

    public String getPerLineValueRangeOfAdup(String adup, String aidHex, int indexBegin, int Length) {
        return "";
    }


}
