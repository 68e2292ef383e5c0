/*
 * Drives the main screen of a card-reader app. It finds a Bluetooth reader and connects through
 * one of two SDK paths, picked by the advertised name. Over APDU exchanges it reads the card
 * number, validity date, SE id, balance and pairing code. It also gates activation and recharge on
 * server calls. Startup loads the user's registered devices, and a default device triggers a
 * silent scan that connects automatically, while the find button opens a search dialog that lists
 * matches. A broadcast receiver reads the card on connect or bond events and clears shown card
 * data on disconnect, and state is shared through fields and BaseApplication.user.
 */
package com.jc.hjc_android.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.Service.RechargeService;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.model.ActivateModel;
import com.jc.hjc_android.model.ApduModel;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.CardStatusModel;
import com.jc.hjc_android.model.DeviceBean;
import com.jc.hjc_android.model.DeviceModel;
import com.jc.hjc_android.model.RechargeCardModel;
import com.jc.hjc_android.model.RechargeSuccessModel;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.model.WebModel;
import com.jc.hjc_android.ui.adapter.SearchDeviceAdapter;
import com.jc.hjc_android.widget.BaseDialog;
import com.lorleza.BleQuasavex;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.bravefen.blesdk.BleDeviceBean;
import com.bravefen.blesdk.ByteUtil;
import com.bravefen.blesdk.IBleConnectListener;
import com.bravefen.blesdk.IBleScanListener;
import com.bravefen.blesdk.MPSBLESDK;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.cardId)
    TextView mCardId;
    @BindView(R.id.money)
    TextView mMoney;
    @BindView(R.id.oval)
    ImageView mOval;
    /**
     * SDK singleton used for every V_1 reader operation: scanning, connecting, opening and closing
     * the SE channel, and raw APDU exchange.
     */
    private MPSBLESDK mpsble = MPSBLESDK.getInstance();
    private BluetoothAdapter blueadapter;
    /**
     * Reader currently chosen, set by a list tap or by the silent scan. Its version decides which
     * SDK path every later card operation takes.
     */
    private DeviceBean mBluetoothDevice;
    /**
     * True while the user-opened search dialog is collecting results; false during the silent
     * startup scan, when only the default device is connected.
     */
    private boolean mIsSearch;

    private String mCardSeId;
    /**
     * Guards queryCardStatus so the activation check runs at most once per connection. Disconnect,
     * unbonding, Bluetooth off and connect failure reset it to false.
     */
    private boolean mIsQueryCard;
    /**
     * Card number read from the card; empty or null means no card has been read, which blocks the
     * recharge and bill buttons.
     */
    private String mCardNum;
    /**
     * Set while refreshing after a recharge, so the card read skips the pairing-success toast;
     * each card read resets it to false.
     */
    private boolean isUpdateMoney;

    private BaseDialog mConnectDialog;
    private TextView mConnectName;
    private TextView mConnectTitle;
    private RecyclerView mConnectRv;
    private TextView mDeviceHint;
    private SearchDeviceAdapter mSearchDeviceAdapter;

    /**
     * First device the server marks as default; the silent scan connects only to a device whose
     * name equals this one's.
     */
    private DeviceModel mDefalutDevice;
    /**
     * Registered devices from the server, searched by name during scanning to attach a pairing
     * code to each result.
     */
    private List<DeviceModel> mDevices;
    /**
     * Activation prompt; its confirm button starts the random-number request and then the server
     * activation.
     */
    BaseDialog dialog;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Connection flag set by connect() and by the V_1 connect listener; the recharge and bill
     * buttons require it.
     */
    private boolean mIsConnected;
    /**
     * Shared V_2 reader handle taken from BaseApplication; its Ble_WriteData calls return the
     * reply string directly.
     */
    private BleQuasavex bleData;


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // Logs the app's first signing certificate as a character string; a missing package is
        // silently ignored.
        String packageName = getApplicationContext().getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            LogUtils.d("apsk", packageInfo.signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
        }
        bleData = BaseApplication.bleData;
        // Startup order matters: initDialog must run before connect(false), which writes to the
        // dialog's text views, and the receiver is registered before any connect can fire ACL
        // events.
        initBluetoothManager(this);
        startService(new Intent(this, RechargeService.class));
        // Asynchronous: its callback may start the silent scan, which relies on bleScanListener
        // and mpsble but not on the search dialog.
        getMyDevice();

        // Built once and reused; outside touches cannot cancel it, so the user must choose confirm
        // or cancel.
        dialog = new BaseDialog.Builder(this).setViewId(R.layout.activate_dialog).setPaddingdp(50, 0, 50, 0).setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .isOnTouchCanceled(false)
                .addViewOnClickListener(R.id.yes, v -> {
                    getApplyRandom();
                    dialog.dismiss();
                })
                .addViewOnClickListener(R.id.cancel, v -> {
                    dialog.dismiss();
                })
                .builder();

        initDialog();

        blueadapter = BluetoothAdapter.getDefaultAdapter();

        register();
        mSearchDeviceAdapter = new SearchDeviceAdapter(new ArrayList<>());
        // A tap stores the chosen device and its version in both this field and the shared user,
        // then connects on a new thread with the runnable that matches the version. A device with
        // an empty version starts neither.
        mSearchDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            mTitle.setText("连接中...");
            showLoading("连接中");
            DeviceBean item = (DeviceBean) adapter.getData().get(position);
            mBluetoothDevice = item;
            BaseApplication.user.setVersion(item.getVersion());
            if (DeviceBean.V_1.equals(item.getVersion())) {
                new Thread(connectBlueTooth).start();
            }
            if (DeviceBean.V_2.equals(item.getVersion())) {
                new Thread(connectBlueTooth2).start();
            }

        });


        // Starts in the disconnected state so the title and dialog labels show the not-connected
        // and searching texts.
        connect(false);
    }

    /**
     * Fetches the user's registered devices and keeps the full list for pairing-code lookup. Only
     * the first device flagged as default starts a silent scan, and the loop returns there, so
     * with no default no scan starts.
     */
    private void getMyDevice() {
        showLoading();
        OkGo.<BaseModel<List<DeviceModel>>>post("https://api.example/centurioncard/deviceManagement/getList.do")
                .params("userId", BaseApplication.user.getUserId())
                .execute(new JsonCallback<BaseModel<List<DeviceModel>>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<List<DeviceModel>> response) {
                    }

                    @Override
                    public void onSuccess(Response<BaseModel<List<DeviceModel>>> response) {
                        // A null body or data ends the callback early; onFinish still hides the
                        // loading indicator.
                        if (response.body() == null || response.body().getData() == null)
                            return;
                        mDevices = response.body().getData();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            if (response.body().getData().get(i).getDefaultStatus()) {
                                mDefalutDevice = response.body().getData().get(i);
                                searchDevice(false);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    @SuppressLint("NewApi")
    public void initBluetoothManager(Context context) {
        // Asks the user to turn Bluetooth on, with request code 0, when there is no adapter or it
        // is off; the method continues without waiting for the answer.
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 0);
        }
    }

    /**
     * Reads the card record and decides what follows from two characters of the reply. At
     * positions 58 and 59, 02 leads to the server status query, 01 opens the activation prompt,
     * and anything else shows a timeout toast. A reply shorter than 60 characters throws, and the
     * exception is caught.
     */
    private void checkAvtivateStatus() {
        if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion())) {
            // V_1 exchanges block, so they run on a new thread and hop back with runOnUiThread for
            // dialogs, toasts and network calls.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    sendAPDU("00A40000021001");
                    String cardNumber = sendAPDU("00B0950021");
                    try {
                        if (isSuccess(cardNumber)) {
                            final String sub = cardNumber.substring(58, 60);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On the V_1 path, sendRechargeService is posted whatever the
                                    // outcome: success, failed reply or exception.
                                    sendRechargeService();
                                    if (sub.equals("02")) {
                                        sendAndQueryCard(false);
                                    } else if (sub.equals("01")) {
                                        showActivateDialog("配对成功，是否激活卡片");
                                    }else {
                                        ToastUtils.showShort("请求超时，请重试");
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendRechargeService();
                                }
                            });
                        }
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendRechargeService();
                            }
                        });
                    }
                }
            }).start();
        }
        // The V_2 branch calls Ble_WriteData synchronously on the caller's thread and posts no
        // recharge event; a failed reply does nothing.
        if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion())) {
            bleData.Ble_WriteData("00A40000021001", 0, 0);
            String cardNumber = bleData.Ble_WriteData("00B0950021", 0, 0);
            try {
                if (isSuccess(cardNumber)) {
                    String sub = cardNumber.substring(58, 60);
                    if (sub.equals("02")) {
                        sendAndQueryCard(false);
                    } else if (sub.equals("01")) {
                        showActivateDialog("配对成功，是否激活卡片");
                    }else {
                        ToastUtils.showShort("请求超时，请重试");
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Posts a RechargeCardModel with recharge false on the application bus.
     */
    private void sendRechargeService() {
        RechargeCardModel rechargeCardModel = new RechargeCardModel();
        rechargeCardModel.setRecharge(false);
        BaseApplication.bus.post(rechargeCardModel);
    }

    /**
     * Same card read as checkAvtivateStatus, but the V_1 path opens the SE channel first. A 02
     * flag leads to the server status check before recharging, and 01 prompts activation with a
     * recharge-specific message.
     */
    private void checkRecharge() {

        if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mpsble.openSEChannel();
                    sendAPDU("00A40000021001");
                    String cardNumber = sendAPDU("00B0950021");
                    try {
                        if (isSuccess(cardNumber)) {
                            final String sub = cardNumber.substring(58, 60);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (sub.equals("02")) {
                                        couldGoRecharge();
                                    } else if (sub.equals("01")) {
                                        showActivateDialog("激活后才能充值，是否激活卡片");
                                    } else {
                                        ToastUtils.showShort("请求超时，请重试");
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
        if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion())) {
            bleData.Ble_WriteData("00A40000021001", 0, 0);
            String cardNumber = bleData.Ble_WriteData("00B0950021", 0, 0);
            try {
                if (isSuccess(cardNumber)) {
                    String sub = cardNumber.substring(58, 60);
                    if (sub.equals("02")) {
                        couldGoRecharge();
                    } else if (sub.equals("01")) {
                        showActivateDialog("激活后才能充值，是否激活卡片");
                    } else {
                        ToastUtils.showShort("请求超时，请重试");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Server gate for recharging. Only card status 2 proceeds, and then only after
     * READ_PHONE_STATE is granted; any other status does nothing visible.
     */
    private void couldGoRecharge() {
        OkGo.<BaseModel<CardStatusModel>>post("https://api.example/centurioncard/tft/queryCardStatus.do")
                .params("seId", BaseApplication.user.getSeId())
                .params("cardNo", BaseApplication.user.getCardNum())
                .params("cardType", 1)
                .execute(new JsonCallback<BaseModel<CardStatusModel>>() {

                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(Response<BaseModel<CardStatusModel>> response) {
                        // Calls getData on the body without a null check on the body itself; null
                        // data simply ends the callback.
                        if (response.body().getData() == null)
                            return;
                        if (response.body().getData().getCardStatus() == 2) {
                            RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
                            rxPermissions
                                    .request(Manifest.permission.READ_PHONE_STATE)
                                    .subscribe(granted -> {
                                        if (granted) {
                                            // The card number is copied into the shared user
                                            // before the recharge screen opens, since that screen
                                            // runs separately from this activity.
                                            BaseApplication.user.setCardNum(mCardNum);
                                            ActivityUtils.startActivity(RechargeActivity.class);
                                        } else {
                                            ToastUtils.showLong("用户开启权限后才能充值");
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onRequestSuccess(BaseModel<CardStatusModel> response) {

                    }
                });
    }

    /**
     * Handles the five bottom buttons. Recharge and bill both need an active connection and a
     * non-empty card number; otherwise they show a connect-first toast.
     */
    @OnClick({R.id.personInfo, R.id.findSB, R.id.chongzhi, R.id.zhangdan, R.id.shiyong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personInfo:
                Intent intent = new Intent(this, PersonActivity.class);
                startActivity(intent);
                break;
            case R.id.findSB:
                // Scanning starts only if Bluetooth is on; connectBlue then requests location
                // permission before opening the search dialog.
                connectBlue();
                break;
            case R.id.chongzhi:
                if (!mIsConnected || StringUtils.isEmpty(mCardNum)) {
                    ToastUtils.showShort("请先连接设备");
                } else {
                    checkRecharge();
                }
                break;
            case R.id.zhangdan:
                if (!mIsConnected || StringUtils.isEmpty(mCardNum)) {
                    ToastUtils.showShort("请先连接设备");
                } else {
                    // Hides the indicator that updateMoney shows after a recharge once the user
                    // opens the bill screen.
                    mOval.setVisibility(View.GONE);
                    Intent intentzh = new Intent(this, BalanceActivity.class);
                    BaseApplication.user.setCardNum(mCardNum);
                    startActivity(intentzh);
                }
                break;
            case R.id.shiyong:

                // Opens the help page in the in-app web screen, passing title and URL through a
                // WebModel extra under the key URL.
                Intent intenthelp = new Intent(this, WebActivity.class);
                WebModel webModel = new WebModel();
                webModel.setTitle("使用帮助");
                webModel.setUrl("http://api.example/help/index.html");
                intenthelp.putExtra("URL", webModel);
                startActivity(intenthelp);
                break;
        }
    }

    /**
     * Records the connection flag. On false it also resets the main title and the search dialog
     * labels, so it needs initDialog to have run first.
     */
    private void connect(boolean isConnect) {
        mIsConnected = isConnect;
        if (!isConnect) {
            mTitle.setText("未连接设备");
            mConnectName.setText("未连接设备");
            mConnectTitle.setText("设备正在搜索中");
        } else {
            DeviceBean device = mBluetoothDevice;
        }
    }

    /**
     * Treats a reply as successful only if its last four characters are 9000. Null or shorter
     * input fails: "1234569000" passes, while "" and "900" fail.
     */
    private boolean isSuccess(String s) {
        return s != null && (s.length() >= 4) && s.substring(s.length() - 4, s.length()).equals("9000");
    }

    /**
     * Converts the hex command to bytes and sends it through the V_1 SDK. Any exception is logged
     * and yields "", which isSuccess always rejects, so callers need no extra error branch.
     */
    private String sendAPDU(String cmd) {
        String response = "";
        try {
            response = mpsble.sendAPDU(ByteUtil.hexStringToByteArray(cmd));
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return response;
    }

    /**
     * With isSearch true it shows the dialog and empties the result list before scanning; with
     * false it scans silently. Both modes share bleScanListener, which reads mIsSearch to pick its
     * behavior.
     */
    private void searchDevice(boolean isSearch) {
        mIsSearch = isSearch;
        if (isSearch) {
            mConnectDialog.show();
            mSearchDeviceAdapter.setNewData(new ArrayList<>());
        }
        mpsble.startScan(bleScanListener);
    }

    /**
     * Builds the search dialog only once and caches its text views and list for connect(), the
     * receiver and the card reads. Closing it also stops the scan.
     */
    private void initDialog() {
        if (mConnectDialog == null) {
            mConnectDialog = new BaseDialog.Builder(this).setViewId(R.layout.search_dialog).setPaddingdp(50, 0, 50, 0).setGravity(Gravity.CENTER)
                    .setAnimation(R.style.Scale_aniamtion)
                    .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .isOnTouchCanceled(false)
                    .addViewOnClickListener(R.id.close, v -> {
                        mConnectDialog.dismiss();
                        mpsble.stopScan(bleScanListener);
                    })
                    .isOnTouchCanceled(false)
                    .builder();

            mConnectName = mConnectDialog.getView(R.id.device);
            mConnectTitle = mConnectDialog.getView(R.id.searchTitle);
            mConnectRv = mConnectDialog.getView(R.id.recyclerView);
            mDeviceHint = mConnectDialog.getView(R.id.device_hint);
            mDeviceHint.setVisibility(View.GONE);
            // Attaching is delayed one second because initData creates mSearchDeviceAdapter only
            // after initDialog returns. The lambda reads the field when it runs, by which time it
            // has been assigned.
            mConnectRv.postDelayed(() -> {
                mConnectRv.setLayoutManager(new LinearLayoutManager(this));
                mConnectRv.setAdapter(mSearchDeviceAdapter);
            }, 1000);

        }
    }


    /**
     * Location permission is requested only when the default adapter exists and is enabled;
     * otherwise a turn-on-Bluetooth toast is shown.
     */
    private void connectBlue() {
        if (blueadapter != null && blueadapter.isEnabled()) {
            checkPermissions();
        } else {
            ToastUtils.showShort("请打开蓝牙后重试");
            return;
        }

    }

    /**
     * V_2 connect, run on its own thread. It skips the call while bleData reports a connection
     * already in progress and shows a failure toast on any exception.
     */
    Runnable connectBlueTooth2 = new Runnable() {
        @Override
        public void run() {
            try {
                if (!bleData.isConnecting) {
                    bleData.Ble_Connect(mBluetoothDevice.getDevice(), MainActivity.this);
                }
            } catch (Exception e) {
                ToastUtils.showShort("连接失败");
            }

        }
    };

    /**
     * V_1 connect by MAC address; the outcome arrives in bleConnectListener, and the card read
     * itself is started by the ACL broadcast.
     */
    Runnable connectBlueTooth = new Runnable() {
        @Override
        public void run() {
            try {
                mpsble.connect(mBluetoothDevice.getDevice().getAddress(), bleConnectListener);
            } catch (Exception e) {
                ToastUtils.showShort("连接失败");
            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register() in initData; the receiver is otherwise never unregistered.
        unregisterReceiver(stateChangeReceiver);
    }

    /**
     * Reports the reader to the server together with the user id, card number, device name and the
     * pairing code read from the card. The response is only logged.
     */
    private void addDevice(String pairingCodeRes) {
        OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/deviceManagement/addDevice.do")
                .params("userId", BaseApplication.user.getUserId())
                .params("cardNum", BaseApplication.user.getCardNum())
                .params("deviceName", mBluetoothDevice.getDevice().getName())
                .params("pairingCode", pairingCodeRes)
                .execute(new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<Void>> response) {
                        LogUtils.d(response);
                    }

                    @Override
                    public void onError(Response<BaseModel<Void>> response) {
                        LogUtils.e(response);
                    }

                    @Override
                    public void onRequestSuccess(BaseModel<Void> response) {

                    }
                });
    }

    /**
     * Listens for adapter on/off, ACL connect, disconnect and disconnect-request, and bond-state
     * changes; disconnect requests reach the receiver but match none of its branches.
     */
    private void register() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        this.registerReceiver(stateChangeReceiver, filter);
    }

    /**
     * V_2 counterpart of sendApduTask, run on the caller's thread. The first three selections gate
     * everything. A failed AID selection only skips the SE id, while the card record, balance and
     * pairing code are each read independently. Partial results are applied at the end.
     */
    private void sendApduTo2() throws Exception {
        ApduModel apduModel = new ApduModel();
        String sdMain2 = bleData.Ble_WriteData("00A404000DD156000015CCECB8AECDA8BFA8", 0, 0);
        if (isSuccess(sdMain2)) {
            String m3f00 = bleData.Ble_WriteData("00A40000023F00", 0, 0);
            if (isSuccess(m3f00)) {
                String _1001 = bleData.Ble_WriteData("00A40000021001", 0, 0);
                if (isSuccess(_1001)) {
                    String aid = bleData.Ble_WriteData("00A4040007A0000001510000", 0, 0);
                    if (isSuccess(aid)) {
                        String icciR = bleData.Ble_WriteData("80CA00110F", 0, 0);
                        try {
                            String icci = getIcci(icciR);
                            // The SE id is the reordered 80CA reply minus its last four
                            // characters. For example, "xxxx1032547698" becomes "0123456789" in
                            // getIcci and then "012345".
                            apduModel.setSeId(icci.substring(0, icci.length() - 4));
                        } catch (Exception e) {
                        }
                    }
                    String sd = bleData.Ble_WriteData("00A404000DD156000015CCECB8AECDA8BFA8", 0, 0);
                    if (isSuccess(sd)) {
                        m3f00 = bleData.Ble_WriteData("00A40000023F00", 0, 0);
                        if (isSuccess(m3f00)) {
                            _1001 = bleData.Ble_WriteData("00A40000021001", 0, 0);
                            if (isSuccess(_1001)) {
                                String cardNumber = bleData.Ble_WriteData("00B0950021", 0, 0);
                                if (isSuccess(cardNumber)) {
                                    try {
                                        // Validity date is characters 48 to 55 of the record reply
                                        // and the card number characters 24 to 39; a short reply
                                        // throws and leaves both unset.
                                        apduModel.setValidityDate(cardNumber.substring(48, 56));
                                        apduModel.setCardNumRes(cardNumber.substring(24, 40));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    String ye = bleData.Ble_WriteData("805C000204", 0, 0);
                    if (isSuccess(ye)) {
                        try {
                            // Balance is the reply minus its status word, read as hex cents.
                            // "000003E89000" gives hex 000003E8, which is 1000 cents, then 10.0
                            // and "10.00".
                            String balanceHex = ye.substring(0, ye.length() - 4);
                            BigInteger bigInteger = new BigInteger(balanceHex, 16);
                            String money = bigInteger.toString(10);
                            BaseApplication.user.setMoney(money);
                            double yuan = Double.parseDouble(money) / 100;
                            BigDecimal bigDecimal = new BigDecimal(yuan);
                            apduModel.setMoneyRes(new DecimalFormat("#0.00").format(bigDecimal));
                            mDeviceHint.setText("已连接");
                            if (!isUpdateMoney)
                                ToastUtils.showShort("配对成功");
                        } catch (Exception e) {
                        }
                    }
                    String aid2 = bleData.Ble_WriteData("00A4040008A0000086BA010501", 0, 0);
                    // Pairing code is the first six characters of this reply, read between two
                    // selection commands; only the code reply is checked for success.
                    String pairingCodeAPDU = bleData.Ble_WriteData("00C3000003", 0, 0);
                    String sd2 = bleData.Ble_WriteData("00A404000DD156000015CCECB8AECDA8BFA8", 0, 0);
                    LogUtils.d(aid2);
                    LogUtils.d(sd2);
                    if (isSuccess(pairingCodeAPDU)) {
                        try {
                            String pairingCodeRes = pairingCodeAPDU.substring(0, 6);
                            apduModel.setPairingCodeRes(pairingCodeRes);
                        } catch (Exception e) {
                        }
                    }

                }
            }
        }
        LogUtils.d(apduModel);
        // Cleared here, so a refresh after recharge suppresses at most one pairing toast.
        isUpdateMoney = false;
        if (apduModel.getCardNumRes() != null) {
            mCardNum = apduModel.getCardNumRes();
            BaseApplication.user.setCardNum(mCardNum);
            BaseApplication.user.setValidityDate(apduModel.getValidityDate());
            BaseApplication.user.setSeId(apduModel.getSeId());
            mCardId.post(() -> mCardId.setText(mCardNum));
            // Runs only once per connection because of mIsQueryCard, so a balance refresh does not
            // re-trigger the activation prompt.
            queryCardStatus();
        }
        if (apduModel.getMoneyRes() != null) {
            SpannableStringBuilder balance = new SpanUtils()
                    .append("余额：").setFontSize(14, true)
                    .setForegroundColor(getResources().getColor(R.color.black_1a))
                    .append(apduModel.getMoneyRes()).setFontSize(14, true).setForegroundColor(getResources().getColor(R.color.login))
                    .append(" 元").setFontSize(14, true).setForegroundColor(getResources().getColor(R.color.black_1a))
                    .create();
            mMoney.post(()-> mMoney.setText(balance));
        }
        // Sent after every successful read, including refreshes after recharge.
        if (apduModel.getPairingCodeRes() != null) {
            addDevice(apduModel.getPairingCodeRes());
        }
    }

    /**
     * Connect and bond-complete events both start the card read after one second, choosing the V_1
     * task or the V_2 method by version. Disconnect, Bluetooth off and lost bonding clear the card
     * number, balance and hint so the buttons stop working.
     */
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Both extras default to -1, so an intent that lacks them falls through every switch
            // case.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        //蓝牙已经开启可以搜索设备。
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        // Bluetooth turning off only clears state while the search dialog is
                        // showing; otherwise nothing is reset here.
                        if (mConnectDialog != null && mConnectDialog.isShowing()) {
                            mConnectDialog.dismiss();
                            mpsble.stopScan(bleScanListener);
                            ToastUtils.showShort("请打开蓝牙后重试");
                            mIsQueryCard = false;
                            mCardNum = "";
                            mCardId.setText("");
                            mMoney.setText("");
                            mDeviceHint.setText("");
                        }
                        break;
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                connect(false);
                ToastUtils.showShort("未连接设备");
                mIsQueryCard = false;
                mCardNum = "";
                mCardId.setText("");
                mMoney.setText("");
                mDeviceHint.setText("");
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) && mBluetoothDevice != null) {
                String name = mBluetoothDevice.getDevice().getName();
                mConnectTitle.setText("设备已连接");
                mTitle.setText(StringUtils.isEmpty(name) ? "UnKnown Device" : name);
                mConnectName.setText(StringUtils.isEmpty(name) ? "UnKnown Device" : name);
                if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion()))
                    mTitle.postDelayed(() -> {
                        new sendApduTask().execute(mpsble);
                        connect(true);
                    }, 1000);
                if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion()))
                    mTitle.postDelayed(() -> {
                        // On V_2 the search dialog is closed here, because only V_1 connects
                        // report through bleConnectListener, which closes it.
                        if (mConnectDialog != null)
                            mConnectDialog.dismiss();
                        try {
                            sendApduTo2();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        hideLoading();
                        connect(true);
                    }, 1000);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && mBluetoothDevice != null) {
                switch (bondState) {
                    case BluetoothDevice.BOND_BONDED: // 完成配对
                        String name = mBluetoothDevice.getDevice().getName();
                        mConnectTitle.setText("设备已连接");
                        mTitle.setText(StringUtils.isEmpty(name) ? "UnKnown Device" : name);
                        mConnectName.setText(StringUtils.isEmpty(name) ? "UnKnown Device" : name);
                        if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion()))
                            mTitle.postDelayed(() -> {
                                new sendApduTask().execute(mpsble);
                                connect(true);
                            }, 1000);
                        if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion()))
                            mTitle.postDelayed(() -> {
                                hideLoading();
                                try {
                                    sendApduTo2();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                connect(true);
                            }, 1000);
                        break;
                    // Lost or failed bonding resets card state and disconnects the V_1 SDK one
                    // second later, whichever version is in use.
                    case BluetoothDevice.BOND_NONE:// 配对已经被移除或没有配对
                        mTitle.postDelayed(() -> {
                            ToastUtils.showShort("配对失败");
                            mIsQueryCard = false;
                            connect(false);
                            mCardNum = "";
                            mCardId.setText("");
                            mMoney.setText("");
                            mDeviceHint.setText("");
                            mpsble.disconnectDevice();
                        }, 1000);
                        break;
                }
            }
        }
    };


    /**
     * Turns each scan hit into a DeviceBean, ignores unnamed devices and attaches the pairing code
     * of the last registered device with the same name. The name decides the version: "HJX_" or
     * "MPS_BLE_" means V_1, "QUASAVEX-HJX-" means V_2. "QUASAVEX-HJX-01" has a hyphen, not an
     * underscore, so it matches only V_2.
     */
    private IBleScanListener bleScanListener = new IBleScanListener() {
        @Override
        public void setResult(BleDeviceBean deviceBean) {
            DeviceBean bluetoothBLEDevice = new DeviceBean(
                    deviceBean.getBluetoothDevice(), deviceBean.getRssi(),
                    deviceBean.getScanRecord());
            if (!StringUtils.isEmpty(bluetoothBLEDevice.getDevice().getName())) {
                LogUtils.d(bluetoothBLEDevice.getDevice().getName());
                String pairingCode = "";
                if (mDevices != null)
                    for (int i = 0; i < mDevices.size(); i++) {
                        if (mDevices.get(i).getDeviceName().equals(bluetoothBLEDevice.getDevice().getName())) {
                            pairingCode = mDevices.get(i).getPairingCode();
                        }
                    }
                bluetoothBLEDevice.setPairingCode(pairingCode);
                bluetoothBLEDevice.setVersion("");
                if (bluetoothBLEDevice.getDevice().getName().contains("HJX_") || bluetoothBLEDevice.getDevice().getName().contains("MPS_BLE_")) {
                    bluetoothBLEDevice.setVersion(DeviceBean.V_1);
                    // In silent mode only a name equal to the default device's starts a connect;
                    // in search mode the hit is added to the list after 500 ms.
                    if (!mIsSearch) {
                        if (mDefalutDevice.getDeviceName().equals(bluetoothBLEDevice.getDevice().getName())) {
                            mTitle.setText("连接中...");
                            mBluetoothDevice = bluetoothBLEDevice;
                            BaseApplication.user.setVersion(bluetoothBLEDevice.getVersion());
                            new Thread(connectBlueTooth).start();
                        }
                    } else {
                        mTitle.postDelayed(() -> mSearchDeviceAdapter.addData(bluetoothBLEDevice), 500);
                    }
                }
                if (bluetoothBLEDevice.getDevice().getName().contains("QUASAVEX-HJX-")) {
                    bluetoothBLEDevice.setVersion(DeviceBean.V_2);
                    if (!mIsSearch) {
                        if (mDefalutDevice.getDeviceName().equals(bluetoothBLEDevice.getDevice().getName())) {
                            mTitle.setText("连接中...");
                            mBluetoothDevice = bluetoothBLEDevice;
                            BaseApplication.user.setVersion(bluetoothBLEDevice.getVersion());
                            new Thread(connectBlueTooth2).start();
                        }
                    } else {
                        mTitle.postDelayed(() -> mSearchDeviceAdapter.addData(bluetoothBLEDevice), 500);

                    }
                }
            }
        }
    };
    /**
     * V_1 connect result. Success closes the search dialog and hides loading after one second;
     * failure shows a toast and resets the query guard and hint.
     */
    private IBleConnectListener bleConnectListener = bIsConnectSuccess -> {
        mIsConnected = bIsConnectSuccess;
        if (bIsConnectSuccess) {
            if (mConnectDialog != null) mConnectDialog.dismiss();
            mTitle.postDelayed(() -> {
                hideLoading();
            }, 1000);
        } else {
            mTitle.postDelayed(() -> {
                ToastUtils.showShort("连接失败");
                mIsQueryCard = false;
                mDeviceHint.setText("");
                hideLoading();
            }, 1000);
        }
    };

    /**
     * Otto subscriber for recharge success. It shows the indicator and re-reads the card through
     * the path stored in the shared user's version, with the pairing toast suppressed.
     */
    @Subscribe
    public void updateMoney(RechargeSuccessModel model) {
        mOval.setVisibility(View.VISIBLE);
        isUpdateMoney = true;
        if (DeviceBean.V_1.equals(BaseApplication.user.getVersion())) {
            new sendApduTask().execute(mpsble);
        } else {
            try {
                sendApduTo2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the V_1 card off the main thread after opening the SE channel. It sends the same
     * command sequence as sendApduTo2 and collects results into an ApduModel, which onPostExecute
     * applies on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    class sendApduTask extends AsyncTask<MPSBLESDK, Void, ApduModel> {

        @Override
        protected ApduModel doInBackground(MPSBLESDK... mpsbleS) {
            mpsbleS[0].openSEChannel();
            ApduModel apduModel = new ApduModel();
            String sdMain2 = sendAPDU("00A404000DD156000015CCECB8AECDA8BFA8");
            if (isSuccess(sdMain2)) {
                String m3f00 = sendAPDU("00A40000023F00");
                if (isSuccess(m3f00)) {
                    String _1001 = sendAPDU("00A40000021001");
                    if (isSuccess(_1001)) {
                        String aid = sendAPDU("00A4040007A0000001510000");
                        if (isSuccess(aid)) {
                            String iccid = sendAPDU("80CA00110F");
                            try {
                                String icci = getIcci(iccid);
                                apduModel.setSeId(icci.substring(0, icci.length() - 4));
                            } catch (Exception e) {
                            }
                        }
                        String main = sendAPDU("00A404000DD156000015CCECB8AECDA8BFA8");
                        if (isSuccess(main)) {
                            m3f00 = sendAPDU("00A40000023F00");
                            if (isSuccess(m3f00)) {
                                _1001 = sendAPDU("00A40000021001");
                                if (isSuccess(_1001)) {
                                    String cardNumber = sendAPDU("00B0950021");
                                    if (isSuccess(cardNumber)) {
                                        try {
                                            apduModel.setValidityDate(cardNumber.substring(48, 56));
                                            apduModel.setCardNumRes(cardNumber.substring(24, 40));
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                        String ye = sendAPDU("805C000204");
                        if (isSuccess(ye)) {
                            try {
                                String balanceHex = ye.substring(0, ye.length() - 4);
                                BigInteger bigInteger = new BigInteger(balanceHex, 16);
                                String money = bigInteger.toString(10);
                                BaseApplication.user.setMoney(money);
                                double yuan = Double.parseDouble(money) / 100;
                                BigDecimal bigDecimal = new BigDecimal(yuan);
                                apduModel.setMoneyRes(new DecimalFormat("#0.00").format(bigDecimal));
                                mDeviceHint.setText("已连接");
                                if (!isUpdateMoney)
                                    ToastUtils.showShort("配对成功");
                            } catch (Exception e) {
                            }
                        }
                        // Reply of the surrounding selections is ignored; only the pairing-code
                        // reply is checked.
                        sendAPDU("00A4040008A0000086BA010501");
                        String pairingCodeAPDU = sendAPDU("00C3000003");
                        sendAPDU("00A404000DD156000015CCECB8AECDA8BFA8");
                        if (isSuccess(pairingCodeAPDU)) {
                            try {
                                String pairingCodeRes = pairingCodeAPDU.substring(0, 6);
                                apduModel.setPairingCodeRes(pairingCodeRes);
                            } catch (Exception e) {
                            }
                        }

                    }
                }
            }
            return apduModel;
        }

        @Override
        protected void onPostExecute(ApduModel apduModel) {
            // Applies partial results. The status query is delayed one second after the card
            // number is known, and mIsQueryCard still limits it to one run per connection.
            isUpdateMoney = false;
            if (apduModel != null) {
                if (apduModel.getCardNumRes() != null) {
                    mCardNum = apduModel.getCardNumRes();
                    BaseApplication.user.setCardNum(mCardNum);
                    BaseApplication.user.setValidityDate(apduModel.getValidityDate());
                    BaseApplication.user.setSeId(apduModel.getSeId());
                    mCardId.postDelayed(() -> {
                        queryCardStatus();
                        mCardId.setText(mCardNum);
                    }, 1000);
                }
                if (apduModel.getMoneyRes() != null) {
                    SpannableStringBuilder balance = new SpanUtils()
                            .append("余额：").setFontSize(14, true)
                            .setForegroundColor(getResources().getColor(R.color.black_1a))
                            .append(apduModel.getMoneyRes()).setFontSize(14, true).setForegroundColor(getResources().getColor(R.color.login))
                            .append(" 元").setFontSize(14, true).setForegroundColor(getResources().getColor(R.color.black_1a))
                            .create();
                    mMoney.setText(balance);
                }
                if (apduModel.getPairingCodeRes() != null) {
                    addDevice(apduModel.getPairingCodeRes());
                }
            }
        }
    }

    // Drops the 2-byte header and swaps the two hex digits of every byte
    private String getIcci(String iccid) {
        // Works from index 4 on. An odd remaining length throws ArrayIndexOutOfBoundsException on
        // the last character, which both callers catch, leaving the SE id unset.
        String iccInfo = iccid.substring(4);
        String[] tempParams = new String[iccInfo.length() / 2];
        int j = 0;
        for (int i = 0; i < iccInfo.length(); i++) {
            if (i % 2 == 0)
                tempParams[j] = iccInfo.charAt(i) + "";
            else {
                tempParams[j] = iccInfo.charAt(i) + tempParams[j];
                j++;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String tempParam : tempParams) {
            stringBuilder.append(tempParam);
        }
        return stringBuilder.toString();
    }


    /**
     * Gets a random from the card, strips the last four characters and passes it to the server
     * activation. V_1 runs on a thread and hops back to the UI thread; V_2 runs inline, and any
     * exception, such as a short reply, is swallowed.
     */
    private void getApplyRandom() {
        try {
            if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String getRandom = sendAPDU("0084000004");
                        if (!isSuccess(getRandom))
                            return;
                        final String randomRes = getRandom.substring(0, getRandom.length() - 4);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                blackCrystalCardActivate(randomRes);
                            }
                        });
                    }
                }).start();
            }
            if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion())) {

                String random = bleData.Ble_WriteData("0084000004", 0, 0);
                String randomRes = random.substring(0, random.length() - 4);
                blackCrystalCardActivate(randomRes);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the single activation dialog, replacing its message before showing it.
     */
    private void showActivateDialog(String text) {
        TextView tips = dialog.getView(R.id.text);
        tips.setText(text);
        dialog.show();
    }

    /**
     * Sends card data, the card random and a fixed capdu to the server, which returns card
     * commands. At least three are required. V_1 hands them to sendCapduTask. V_2 sends them in
     * order, stopping at the first failure, then reports 2 for all successful or 1 otherwise.
     */
    private void blackCrystalCardActivate(String random) {
        User user = BaseApplication.user;
        showLoading();
        OkGo.<BaseModel<ActivateModel>>post("https://api.example/centurioncard/tft/blackCrystalCardActivate.do")
                .params("cardNo", user.getCardNum())
                .params("phone", user.getPhone())
                .params("seId", user.getSeId())
                .params("random", random)
                .params("validityDate", user.getValidityDate())
                .params("capdu", "04D6951D0502")
                .execute(new JsonCallback<BaseModel<ActivateModel>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<ActivateModel> response) {

                    }

                    @Override
                    public void onSuccess(Response<BaseModel<ActivateModel>> response) {

                        ActivateModel data = response.body().getData();
                        if (data != null) {
                            List<ActivateModel> capduList = data.getCapduList();
                            if (capduList != null && capduList.size() > 2) {
                                String capdu0 = capduList.get(0).getCapdu();
                                String capdu1 = capduList.get(1).getCapdu();
                                String capdu2 = capduList.get(2).getCapdu();
                                int state = 2;
                                if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion()))
                                    new sendCapduTask().execute(capdu0, capdu1, capdu2);
                                if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion())) {
                                    String capdu0Res = bleData.Ble_WriteData(capdu0, 0, 0);
                                    if (isSuccess(capdu0Res)) {
                                        String capdu1Res = bleData.Ble_WriteData(capdu1, 0, 0);
                                        if (isSuccess(capdu1Res)) {
                                            String capdu2Res = bleData.Ble_WriteData(capdu2, 0, 0);
                                            if (!isSuccess(capdu2Res)) {
                                                state = 1;
                                            }
                                        } else {
                                            state = 1;
                                        }
                                    } else {
                                        state = 1;
                                    }
                                    getBlackCrystalCardActivateConfirm(state, true);
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Response<BaseModel<ActivateModel>> response) {
                        LogUtils.e(response);
                        // Closes the V_1 SE channel on a server error whichever version is in use.
                        mpsble.closeSEChannel();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * Reports the activation outcome. With isActivate true the flow continues to a status query
     * that shows success; with false it just shows the success toast.
     */
    private void getBlackCrystalCardActivateConfirm(int activateStatus, boolean isActivate) {
        OkGo.<BaseModel<Void>>post("https://api.example/centurioncard/tft/blackCrystalCardActivateConfirm.do")
                .params("cardNo", BaseApplication.user.getCardNum())
                .params("seId", BaseApplication.user.getSeId())
                .params("activateStatus", activateStatus)
                .execute(new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<Void>> response) {
                        if (isActivate) {
                            sendAndQueryCard(true);
                        } else {
                            ToastUtils.showShort("激活成功");
                        }
                    }

                    @Override
                    public void onRequestSuccess(BaseModel<Void> response) {

                    }

                });
    }

    /**
     * Status query after activation or on connect. Status 2 toasts success only when activating;
     * any other status triggers a confirmation with 2 and isActivate false, which ends in a
     * success toast without querying again.
     */
    private void sendAndQueryCard(boolean isActivate) {
        OkGo.<BaseModel<CardStatusModel>>post("https://api.example/centurioncard/tft/queryCardStatus.do")
                .params("seId", BaseApplication.user.getSeId())
                .params("cardNo", BaseApplication.user.getCardNum())
                .params("cardType", 1)
                .execute(new JsonCallback<BaseModel<CardStatusModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<CardStatusModel>> response) {
                        if (response.body().getData() == null)
                            return;
                        if (response.body().getData().getCardStatus() == 2) {
                            if (isActivate) {
                                ToastUtils.showShort("激活成功");
                            }
                        } else {
                            getBlackCrystalCardActivateConfirm(2, false);
                        }
                    }

                    @Override
                    public void onError(Response<BaseModel<CardStatusModel>> response) {
                        LogUtils.e(response);
                    }

                    @Override
                    public void onRequestSuccess(BaseModel<CardStatusModel> response) {

                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Stops the service started in initData and exits the app instead of just finishing this
        // screen.
        stopService(new Intent(this, RechargeService.class));
        BaseApplication.activityManager.appExit();
    }

    /**
     * Sets the guard before checking, so repeated card reads during one connection trigger a
     * single activation check.
     */
    private void queryCardStatus() {
        if (mIsQueryCard) return;
        mIsQueryCard = true;
        checkAvtivateStatus();
    }


    /**
     * Sends the second and third server commands in the background and closes the SE channel
     * either way. The result is 2 only when both replies succeed, otherwise 1, and onPostExecute
     * reports it.
     */
    @SuppressLint("StaticFieldLeak")
    class sendCapduTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... capdu) {
            int state = 1;
            String capdu1Res = sendAPDU(capdu[1]);
            if (isSuccess(capdu1Res)) {
                String capdu2Res = sendAPDU(capdu[2]);
                if (isSuccess(capdu2Res)) {
                    state = 2;
                }
            }
            mpsble.closeSEChannel();
            return state;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            getBlackCrystalCardActivateConfirm(integer, true);
        }
    }

    /**
     * BLE scanning here requires fine location; the interactive search opens only after it is
     * granted.
     */
    @SuppressLint("CheckResult")
    private void checkPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        searchDevice(true);
                    } else {
                        ToastUtils.showLong("用户开启权限后才能使用");
                    }
                });
    }


    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }
}
