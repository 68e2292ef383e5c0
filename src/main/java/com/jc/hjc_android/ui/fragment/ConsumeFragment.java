/*
 * Reads recent transaction records from a Bluetooth device and lists them under two tabs, wallet
 * and times. onCreateView binds the views, registers on the application bus and calls
 * onCreateInit. onCreateInit sets up the list and, unless a recharge is running, starts a worker
 * thread that reads through MPSBLESDK or BleQuasavex depending on the user's device version. Each
 * read sends fixed hex commands, keeps responses that pass isConsume and turns them into
 * RechargeModel objects with createModel. The results are added to mData, mTimesData and the
 * adapter on the UI thread. Tab clicks swap which list the adapter shows.
 */
package com.jc.hjc_android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.Service.RechargeService;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.DeviceBean;
import com.jc.hjc_android.model.RechargeModel;
import com.jc.hjc_android.ui.adapter.ConsumeAdapter;
import com.lorleza.BleQuasavex;
import com.bravefen.blesdk.ByteUtil;
import com.bravefen.blesdk.MPSBLESDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * mData, mTimesData and mAdapter are written by the read threads only inside runOnUiThread, so the
 * UI thread is their only writer.
 */
public class ConsumeFragment extends Fragment implements OnRefreshListener {

    protected View mRootView;
    /**
     * Set in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;
    protected Activity mActivity;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Copied from BaseApplication in onCreateInit and used only by the V_2 read.
     */
    private BleQuasavex bleData;
    /**
     * SDK singleton used by the V_1 read, through sendAPDU.
     */
    private MPSBLESDK mpsble = MPSBLESDK.getInstance();
    private ConsumeAdapter mAdapter;
    /**
     * Wallet-tab records (type "0"), kept apart from the adapter's list so the wallet tab can be
     * rebuilt after the times tab was shown.
     */
    private List<RechargeModel> mData;
    /**
     * Times-tab records (type "1"), filled by the reads but shown only once the times tab is
     * chosen.
     */
    private List<RechargeModel> mTimesData;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;


    @BindView(R.id.wallet)
    TextView mWallte;
    @BindView(R.id.v1)
    View mV1;
    @BindView(R.id.v2)
    View mV2;
    @BindView(R.id.times)
    TextView mTimes;

    /**
     * Sets an empty arguments Bundle; nothing in this class reads arguments.
     */
    public static ConsumeFragment newInstance() {
        Bundle args = new Bundle();
        ConsumeFragment fragment = new ConsumeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the LinearLayoutManager built in onCreateInit.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, because the container attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_charge, container, false);
        unbinder = ButterKnife.bind(this, mRootView);
        // Paired with the unregister in onDestroy.
        BaseApplication.bus.register(this);
        // Must come after binding, because onCreateInit uses mRecycle and mRefreshLayout.
        onCreateInit(savedInstanceState);
        return mRootView;

    }

    /**
     * Prepares the lists, the adapter and the RecyclerView, then starts at most one background
     * read of the device records.
     */
    private void onCreateInit(Bundle savedInstanceState) {
        bleData = BaseApplication.bleData;
        // May open the system prompt to turn Bluetooth on; the read below is started whether or
        // not the user agrees.
        initBluetoothManager(getActivity());
        mData = new ArrayList<>();
        mTimesData = new ArrayList<>();
        // The adapter gets its own list; mData is filled separately so the wallet tab can be
        // restored from it.
        mAdapter = new ConsumeAdapter(new ArrayList<>());
        // Inflated with no parent and handed to the adapter as the view shown while it has no
        // rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.record_null_item, null);
        TextView hint = (TextView) emptyView.findViewById(R.id.hint);
        hint.setText("暂无消费记录");
        mAdapter.setEmptyView(emptyView);
        // Both pull gestures are off, so rows come only from the read started below.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRecycle.setLayoutManager(new LinearLayoutManager(mActivity));
        // 40 px on the left, right and bottom of every row, and 40 px on top of the first row
        // only.
        mRecycle.addItemDecoration(new ConsumeFragment.SpacesItemDecoration(40, 40, 40, 40));
        mRecycle.setAdapter(mAdapter);

        // While RechargeService reports a recharge in progress, no read is started and both lists
        // stay empty.
        if (!RechargeService.isRecharging) {
            // The device version picks the transport: V_1 uses MPSBLESDK, V_2 uses BleQuasavex,
            // and any other version starts no read.
            if (DeviceBean.V_1.equals(BaseApplication.user.getVersion())) {
                // The device calls return their responses directly, so the reads run on a new
                // thread instead of the UI thread.
                new Thread(sendAPDUTask).start();
            }
            if (DeviceBean.V_2.equals(BaseApplication.user.getVersion())) {
                new Thread(sendAPDU2Task).start();
            }
        }
    }

    /**
     * Highlights the chosen tab's label and underline, greys the other tab and changes what the
     * adapter shows.
     */
    @OnClick({R.id.wallet, R.id.times})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wallet:
                mWallte.setTextColor(getResources().getColor(R.color.colorAccent_new));
                mWallte.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                mV1.setVisibility(View.VISIBLE);
                mV2.setVisibility(View.INVISIBLE);

                mTimes.setTextColor(getResources().getColor(R.color.black_4));
                mTimes.setTypeface(Typeface.DEFAULT);
                // Switching tabs replaces the adapter contents with the list kept for that tab (a
                // copy: the read adds each later record to both).
                mAdapter.setNewData(new ArrayList<>(mData));
                break;
            case R.id.times:
                mAdapter.setNewData(new ArrayList<>());
                mTimes.setTextColor(getResources().getColor(R.color.colorAccent_new));
                mTimes.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                mV2.setVisibility(View.VISIBLE);
                mV1.setVisibility(View.INVISIBLE);

                mWallte.setTextColor(getResources().getColor(R.color.black_4));
                mWallte.setTypeface(Typeface.DEFAULT);
                // The times tab shows the records collected so far in mTimesData.
                mAdapter.setNewData(mTimesData);
                break;
        }
    }

    /**
     * Runs the V_2 read on the worker thread.
     */
    private Runnable sendAPDU2Task = () -> {
        sendAPDUTo2();
    };
    /**
     * V_1 read: opens the channel, then sends each command through sendAPDU. A failed send returns
     * an empty string, which fails every response check.
     */
    private Runnable sendAPDUTask = () -> {
        mpsble.openSEChannel();

        String res1 = sendAPDU("00A40000023F00");
        // Short-circuits: the second command is sent only if the first one succeeded. If either
        // fails, nothing is read and both lists stay empty.
        if (isSuccess(res1) && isSuccess(sendAPDU("00A40000021001"))) {
            // Ten read commands that differ only in their third byte, 01 through 0A, each sent in
            // turn.
            List<String> appData = new ArrayList<>();
            appData.add("00B201C417");
            appData.add("00B202C417");
            appData.add("00B203C417");
            appData.add("00B204C417");
            appData.add("00B205C417");
            appData.add("00B206C417");
            appData.add("00B207C417");
            appData.add("00B208C417");
            appData.add("00B209C417");
            appData.add("00B20AC417");
            for (int i = 0; i < appData.size(); i++) {
                String res = sendAPDU(appData.get(i));
                // Responses that fail isConsume (bad status, too short, or all zeros in chars
                // 10-17) are skipped, so the tab can hold fewer than ten rows.
                if (isConsume(res)) {
                    // mData backs the wallet tab. The adapter gets a separate model so the record
                    // shows at once. Both lists change on the UI thread, and not once the fragment
                    // is no longer attached to an activity.
                    final FragmentActivity activity = getActivity();
                    if (null != activity) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mData.add(createModel(res, "0"));
                            mAdapter.addData(createModel(res, "0"));
                        }
                    });
                }
            }
            // Sent only after the first batch has finished; its success decides whether the second
            // batch runs.
            String res4 = sendAPDU("00A40000021002");
            if (isSuccess(res4)) {
                List<String> timesData = new ArrayList<>();
                timesData.add("00B201C417");
                timesData.add("00B202C417");
                timesData.add("00B203C417");
                timesData.add("00B204C417");
                timesData.add("00B205C417");
                timesData.add("00B206C417");
                timesData.add("00B207C417");
                timesData.add("00B208C417");
                timesData.add("00B209C417");
                timesData.add("00B20AC417");
                for (int i = 0; i < timesData.size(); i++) {
                    String res = sendAPDU(timesData.get(i));
                    if (isConsume(res)) {
                        final FragmentActivity activity = getActivity();
                        // Times records go only to mTimesData, not to the adapter, so they appear
                        // when the times tab is chosen.
                        if (null != activity) activity.runOnUiThread(() -> mTimesData.add(createModel(res, "1")));
                    }
                }
            }
        }
    };

    /**
     * Looks up the Bluetooth adapter and, if there is none or it is off, asks the system to enable
     * it with request code 0.
     */
    @SuppressLint("NewApi")
    public void initBluetoothManager(Context context) {
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 0);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    private void refresh(boolean autoRefresh) {

    }

    /**
     * Spaces rows in a RecyclerView. With all four values at 40, row 0 gets 40 px on every side,
     * and later rows get 0 on top and 40 below, so the gap between rows is 40 px.
     */
    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int l, t, r, b;

        public SpacesItemDecoration(int l, int t, int r, int b) {
            this.l = l;
            this.t = t;
            this.r = r;
            this.b = b;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = l;
            outRect.right = r;
            outRect.bottom = b;
            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0)
                outRect.top = t;


        }
    }

    /**
     * V_2 read over BleQuasavex. It follows sendAPDUTask, but with no channel opening and a single
     * command before the first batch. Each Ble_WriteData call returns its response directly, so
     * this must run off the UI thread.
     */
    private void sendAPDUTo2() {

        // If this response fails isSuccess, neither batch is read.
        String res1 = bleData.Ble_WriteData("00A40000021001", 50, 50);
        if (isSuccess(res1)) {


            List<String> appData = new ArrayList<>();
            appData.add("00B201C417");
            appData.add("00B202C417");
            appData.add("00B203C417");
            appData.add("00B204C417");
            appData.add("00B205C417");
            appData.add("00B206C417");
            appData.add("00B207C417");
            appData.add("00B208C417");
            appData.add("00B209C417");
            appData.add("00B20AC417");
            for (int i = 0; i < appData.size(); i++) {
                String res = bleData.Ble_WriteData(appData.get(i), 50, 50);
                // Logs each command next to the response it got.
                LogUtils.e("执行:" + appData.get(i) + "接收:" + res);
                if (isConsume(res)) {
                    final FragmentActivity activity = getActivity();
                    if (null != activity) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mData.add(createModel(res, "0"));
                            mAdapter.addData(createModel(res, "0"));
                        }
                    });
                }
            }
            // Decides whether the second batch runs, as in the V_1 read.
            String res4 = bleData.Ble_WriteData("00A40000021002", 50, 50);
            if (isSuccess(res4)) {
                List<String> timesData = new ArrayList<>();
                timesData.add("00B201C417");
                timesData.add("00B202C417");
                timesData.add("00B203C417");
                timesData.add("00B204C417");
                timesData.add("00B205C417");
                timesData.add("00B206C417");
                timesData.add("00B207C417");
                timesData.add("00B208C417");
                timesData.add("00B209C417");
                timesData.add("00B20AC417");
                for (int i = 0; i < timesData.size(); i++) {
                    String res = bleData.Ble_WriteData(timesData.get(i), 50, 50);
                    if (isConsume(res)) {
                        final FragmentActivity activity = getActivity();
                        if (null != activity)
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTimesData.add(createModel(res, "1"));
                                }
                            });
                    }

                }
            }
        }
    }

    private boolean isTimes(String res) {
        if (res == null) return false;
        if (res.length() <= 17) return false;
        String substring = res.substring(res.length() - 4, res.length());
        if (!substring.equals("9000")) {
            return false;
        }
        res = res.substring(0, res.length() - 4);
        if ("".equals(res.replace("0", ""))) {
            return false;
        }
        return true;
    }

    /**
     * Accepts a response only if it is non-null, at least 18 chars long and ends in 9000, and its
     * chars 10-17 are not 00000000. For example, a response ending 9000 with 000004B0 at chars
     * 10-17 passes.
     */
    private boolean isConsume(String res) {
        if (res == null) return false;
        // This check keeps substring(10, 18) below in range, since that needs at least 18 chars.
        if (res.length() <= 17) return false;
        String substring = res.substring(res.length() - 4, res.length());
        if (!substring.equals("9000")) {
            return false;
        }
        if ("00000000".equals(res.substring(10, 18))) {
            return false;
        }

        return true;
    }

    /**
     * Builds a RechargeModel from a response that passed isConsume; type "0" gives a money amount
     * and type "1" a plain count. Each parse has its own try, so one that fails leaves only that
     * field unset and the model is still returned.
     */
    private RechargeModel createModel(String res, String type) {
        RechargeModel model = new RechargeModel();
        model.setPayStatus(type);
        if (type.equals("0")) {
            try {
                //交易金额
                BigInteger money = new BigInteger(res.substring(10, 18), 16);
                // Divides by 100: 1200 becomes 12.0, and 5 becomes 0.05.
                double yuan = Double.parseDouble(money.toString(10)) / 100;
                BigDecimal bd = new BigDecimal(yuan);
                // The "#0.00" pattern always gives two decimals and at least one integer digit, so
                // 12.0 is shown as "12.00".
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                model.setPayMoney(decimalFormat.format(bd));
            } catch (Exception e) {
            }
        } else {
            try {
                // Parsed as an int, so 80000000 hex and above throws and leaves the pay money
                // unset; 0000000A gives "10".
                String money = res.substring(10, 18);
                model.setPayMoney(String.valueOf(Integer.parseInt(money, 16)));
            } catch (Exception e) {
            }
        }
        try {
            //交易日期
            String date = res.substring(32, res.length() - 4);
            String year = date.substring(0, 4);
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);
            String hour = date.substring(8, 10);
            String min = date.substring(10, 12);
            // Seconds take whatever digits are left. A date part shorter than 12 digits throws and
            // leaves the pay time unset.
            String ss = date.substring(12);
            model.setPayTime(year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + ss);
        } catch (Exception e) {
        }

        return model;
    }

    /**
     * True only when the last four chars are 9000. Null, or shorter than 4 chars (including the
     * empty string sendAPDU returns on error), gives false.
     */
    private boolean isSuccess(String response) {
        if (response == null || response.length() < 4) return false;
        String substring = response.substring(response.length() - 4, response.length());
        if (!substring.equals("9000")) {
            return false;
        }

        return true;
    }

    /**
     * Turns the hex command into bytes, sends it through MPSBLESDK and returns the response. Any
     * exception is logged and an empty string is returned.
     */
    private String sendAPDU(String apdu) {
        String res = "";
        try {
            byte[] read = ByteUtil.hexStringToByteArray(apdu);
            res = mpsble.sendAPDU(read);
            Log.d("res", res);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return res;
    }

    /**
     * Undoes the bus registration and the view binding made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.bus.unregister(this);
        unbinder.unbind();
    }
}
