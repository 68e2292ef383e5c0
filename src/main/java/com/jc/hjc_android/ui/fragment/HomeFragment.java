/*
 * Drives the home screen: it finds a saved or user-picked Bluetooth card reader, reads the card's
 * number, validity date, balance, secure-element id and monthly times count with hex commands, and
 * shows them beside a menu grid, a banner, a news list and a scrolling notice. Two reader
 * generations are handled. V_1 readers go through the MPSBLESDK singleton on worker threads or
 * AsyncTasks. V_2 readers go through BleQuasavex, whose public flags (isConnecting,
 * isDisConnected, isOuttime, isServicesDiscovered, isScaning) are polled by background threads. A
 * scan is started by getMyDevice for the default device or by the search dialog. The scan
 * callbacks classify devices by name and either auto-connect or list them, and a successful read
 * flows into connectSuccess, queryCardStatus and the server activation and recharge checks. State
 * is shared through fields such as mIsConnected, mCardNum, mIsQueryCard and couldGoRecharge,
 * through BaseApplication.user and through Otto bus events.
 */
package com.jc.hjc_android.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gongwen.marqueen.MarqueeView;
import com.jc.hjc_android.R;
import com.jc.hjc_android.Service.RechargeService;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.common.app.DcsListener;
import com.jc.hjc_android.common.app.JsonCallback;
import com.jc.hjc_android.manager.DcsManager;
import com.jc.hjc_android.model.ActivateModel;
import com.jc.hjc_android.model.ApduModel;
import com.jc.hjc_android.model.BaseModel;
import com.jc.hjc_android.model.CardStatusModel;
import com.jc.hjc_android.model.DeviceBean;
import com.jc.hjc_android.model.DeviceModel;
import com.jc.hjc_android.model.InfoListModel;
import com.jc.hjc_android.model.MenuItem;
import com.jc.hjc_android.model.RechargeCardModel;
import com.jc.hjc_android.model.RechargeModel;
import com.jc.hjc_android.model.RechargeSuccessModel;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.model.WalletModel;
import com.jc.hjc_android.model.WeatherModel;
import com.jc.hjc_android.ui.activity.BalanceActivity;
import com.jc.hjc_android.ui.activity.CouponActivity;
import com.jc.hjc_android.ui.activity.EntranceGuardActivity;
import com.jc.hjc_android.ui.activity.HelpActivity;
import com.jc.hjc_android.ui.activity.InfoListActivity;
import com.jc.hjc_android.ui.activity.PhoneRechargeActivity;
import com.jc.hjc_android.ui.activity.MyDeviceActivity;
import com.jc.hjc_android.ui.activity.RechargeActivity;
import com.jc.hjc_android.ui.activity.WebActivity;
import com.jc.hjc_android.ui.adapter.ComplexViewMF;
import com.jc.hjc_android.ui.adapter.InfoListAdapter;
import com.jc.hjc_android.ui.adapter.MenuGridAdapter;
import com.jc.hjc_android.ui.adapter.SearchDeviceAdapter;
import com.jc.hjc_android.ui.entrance.activity.MyEntranceListActivity;
import com.jc.hjc_android.ui.healthcard.ApplyStatusActivity;
import com.jc.hjc_android.ui.smart_community.activity.IndexActivity;
import com.jc.hjc_android.utils.CommonUtils;
import com.jc.hjc_android.utils.Convert;
import com.jc.hjc_android.utils.DialogUtils;
import com.jc.hjc_android.utils.SharePreferencesUtil;
import com.jc.hjc_android.widget.BaseDialog;
import com.jc.hjc_android.widget.RoundImageView;
import com.lorleza.BleQuasavex;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.bravefen.blesdk.ByteUtil;
import com.bravefen.blesdk.IBleConnectListener;
import com.bravefen.blesdk.IBleScanListener;
import com.bravefen.blesdk.MPSBLESDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Views are bound by ButterKnife in onCreateView and unbound in onDestroy. Several callbacks that
 * can arrive later therefore check a bound view for null before touching the screen.
 */
public class HomeFragment extends BaseFragment {

    /**
     * SharePreferencesUtil key for the recharge orders already seen by getBillByCardId. Server
     * orders not yet stored are appended under it.
     */
    public static final String ORDERS = "orders";
    /**
     * Inflated home layout, also used as the ButterKnife binding root.
     */
    protected View mRootView;
    /**
     * The reader chosen by a scan or from the search list. Its version (V_1 or V_2) decides which
     * transport every later card command uses. Its isYXK flag changes the button text and the way
     * the secure-element id is read.
     */
    private DeviceBean mBluetoothDevice;
    /**
     * Single SDK instance for V_1 readers. The connect runnable, sendAPDU, sendApduTask and
     * disConnect all go through it.
     */
    private MPSBLESDK mpsble = MPSBLESDK.getInstance();


    @BindView(R.id.blue)
    TextView mBlue;


    @BindView(R.id.card_num)
    TextView mCard;


    @BindView(R.id.blue_bg)
    ImageView mBlueBg;



    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @BindView(R.id.surplus)
    TextView surplus;
    @BindView(R.id.surplus_ll)
    LinearLayout surplusLl;
    @BindView(R.id.recharge_tv)
    TextView recharge_tv;


    @BindView(R.id.money)
    TextView mMoney;

    @BindView(R.id.times)
    TextView mTimes;
    @BindView(R.id.weather)
    TextView mWeather;
    /**
     * Card number from the last successful read. initCard resets it to an empty string, and the
     * recharge and record actions treat that as no card.
     */
    private String mCardNum;
    /**
     * True between a reported connection and disConnect or connect(false). disConnect does nothing
     * while it is false.
     */
    private boolean mIsConnected;
    @BindView(R.id.warning_money)
    ImageView mWarningMoney;
    @BindView(R.id.user)
    TextView mUser;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private InfoListAdapter mAdapter;
    @BindView(R.id.banner)
    Banner mBanner;
    /**
     * Banner entries in display order. The banner click handler opens entry p for a click at
     * position p.
     */
    private List<InfoListModel> mInfoList;
    @BindView(R.id.notify)
    MarqueeView mNotify;
    /**
     * Set by updateMoney so that the next card read refreshes the numbers without the paired toast
     * and title change. Each read clears it again.
     */
    private boolean isUpdateMoney;
    /**
     * Guard that lets only one card-status check (queryCardStatus or checkRecharge) run at a time.
     * Every exit of those checks sets it back to false, and disconnects and pairing failures clear
     * it too.
     */
    private boolean mIsQueryCard;

    Unbinder unbinder;
    private BluetoothAdapter blueadapter;
    /**
     * Becomes true once the server reports card status 2. After that, the recharge actions open
     * the recharge screen directly instead of reading the card's state first.
     */
    private boolean couldGoRecharge = false;
    @BindView(R.id.entrance)
    LinearLayout mEntrance;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mNotify != null)
                mNotify.startFlipping();
        } else {
            if (mNotify != null)
                mNotify.stopFlipping();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.e("==========onCreateView==========");
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Registers on the Otto bus before binding, so the @Subscribe methods for weather, wallet
        // and recharge events reach this instance. onDestroy undoes both.
        BaseApplication.bus.register(this);
        unbinder = ButterKnife.bind(this, mRootView);
        // Init runs after binding because it writes to the bound views straight away.
        onCreateInit(savedInstanceState);
        return mRootView;
    }

    @SuppressLint("SetTextI18n")
    private void onCreateInit(Bundle savedInstanceState) {
        mInfoList = new ArrayList<>();
        // The greeting keeps the first three characters of the phone and everything from the
        // eighth on. For 12345678901 the label reads the greeting plus 123****8901. A phone
        // shorter than seven characters makes substring throw, and the label keeps its layout
        // text.
        if (!StringUtils.isEmpty(BaseApplication.user.getPhone())) {
            String phone = BaseApplication.user.getPhone();
            try {
                mUser.setText(getDateSx() + phone.substring(0, 3) + "****" + phone.substring(7));
            } catch (Exception e) {

            }
        }
        // Shows the empty card panel before any reader is found.
        initCard();
        mSearchNames = new ArrayList<>();
        // Also shows the system enable prompt when the adapter is missing or switched off.
        initBluetoothManager(getActivity());
        // BleQuasavex is built from the adapter that initBluetoothManager() has just fetched. It is
        // shared through BaseApplication.bleData.
        bleData = new BleQuasavex(mBluetoothAdapter, scanCallback);
        BaseApplication.bleData = bleData;
        // The recharge service is started here and stopped again in onDestroy.
        getActivity().startService(new Intent(getContext(), RechargeService.class));


        // Fetches the saved devices asynchronously. A default device found in the reply starts a
        // silent scan, which needs bleData to be assigned already.
        getMyDevice();

        // Activation prompt shared by every caller. showActivateDialog sets its message, and Yes
        // starts getApplyRandom, which reads a random from the card and sends it to the server.
        dialog = new BaseDialog.Builder(getActivity())
                .setViewId(R.layout.activate_dialog)
                .setPaddingdp(50, 0, 50, 0)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .isOnTouchCanceled(false)
                .addViewOnClickListener(R.id.yes, view -> {
                    getApplyRandom();
                    dialog.dismiss();
                })
                .addViewOnClickListener(R.id.cancel, view -> {
                    dialog.dismiss();
                })
                .builder();
        // Must run before connect(false) below, because connect writes to the name and title views
        // that live inside the search dialog.
        initDialog();
        // Second handle on the default adapter. Only connectBlue uses it, to check that Bluetooth
        // is on.
        blueadapter = BluetoothAdapter.getDefaultAdapter();
        register();

        // Created after initDialog. The dialog attaches this adapter to its list in a delayed
        // post, which runs only after onCreateInit has assigned it.
        mSearchDeviceAdapter = new SearchDeviceAdapter(new ArrayList<>());
        // Picking a listed device stores it and its version in BaseApplication.user. V_1 connects
        // on a new thread through the SDK. V_2 closes the dialog and hands off to
        // connectBlueToothV2. A device with neither version leaves the loading indicator showing.
        mSearchDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            showLoading("连接中");
            DeviceBean item = (DeviceBean) adapter.getData().get(position);
            mBluetoothDevice = item;
            BaseApplication.user.setVersion(mBluetoothDevice.getVersion());
            if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion()))
                new Thread(connectBlueTooth).start();
            if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion())) {
                mConnectDialog.dismiss();
                connectBlueToothV2();
            }
        });



        // The menu must exist before any card read, because sendApduTo2 and disConnect add and
        // remove the entrance item.
        initMenu();
        connect(false);


        //获取首页轮播
        getInfoList();
        //获取跑马灯数据
        queryMarqueeList();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new InfoListAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // Refresh and load-more are both off, so the list only ever holds the single page of five
        // fetched below.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        getInfoListTopFive();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            InfoListModel item = (InfoListModel) adapter.getData().get(position);
            WebActivity.start(getContext(), "资讯详情", item.getFilePath());
        });
        // The wallet balance is fetched here, and again on every onResume and every WalletModel
        // bus event.
        getBalance();

    }

    /**
     * 移除item
     *
     * @param type
     */
    private void deleteMenu(int type) {
        // Removes every item of the given type through the iterator, so removal while walking does
        // not throw. A call before initMenu returns at once.
        if (menuItems == null) return;
        Iterator<MenuItem> iterator = menuItems.iterator();
        while (iterator.hasNext()) {
            MenuItem next = iterator.next();
            if (next.getType() == type) {
                iterator.remove();
            }
        }
        menuGridAdapter.notifyDataSetChanged();
    }

    /**
     * 添加item
     *
     * @param type
     */
    private void addMenu(int type) {
        if (menuItems == null) return;
        // Only type 1006 is handled. Deleting first keeps at most one entrance item, even when the
        // card is read several times.
        if (type == 1006) {
            deleteMenu(type);
            menuItems.add(new MenuItem("门禁应用", R.mipmap.entrance_home_icon, 1006));
            menuGridAdapter.notifyDataSetChanged();
        }
    }

    private List<MenuItem> menuItems;
    private MenuGridAdapter menuGridAdapter;
    @BindView(R.id.menuGrid)
    RecyclerView menuGrid;

    /**
     * Fills a three-column grid with six fixed items. The click switch below dispatches on each
     * item's type code, and the entrance item 1006 is added later by addMenu.
     */
    private void initMenu() {
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem("交通卡充值", R.mipmap.recharge, 1000));
        menuItems.add(new MenuItem("客服与帮助", R.mipmap.help, 1001));
        menuItems.add(new MenuItem("消费记录", R.mipmap.record, 1002));
        menuItems.add(new MenuItem("刷卡小游戏", R.mipmap.game, 1003));
        menuItems.add(new MenuItem("出行资讯", R.mipmap.map, 1005));
        menuItems.add(new MenuItem("电子健康卡", R.mipmap.entrance_home_icon, 1007));
        menuGridAdapter = new MenuGridAdapter(menuItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, OrientationHelper.VERTICAL, false);
        menuGrid.setLayoutManager(gridLayoutManager);
        menuGrid.setAdapter(menuGridAdapter);
        menuGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Ignores quick repeated taps, as judged by CommonUtils.isFastClick.
                if (CommonUtils.isFastClick()) return;
                switch (menuItems.get(position).getType()) {
                    case 1000:
                        // Recharge needs both a live connection and a card number. Until
                        // couldGoRecharge is set, checkRecharge first reads the card's state and
                        // asks the server.
                        if (mIsConnected && !StringUtils.isEmpty(mCardNum)) {
                            if (couldGoRecharge) {
                                // The recharge screen opens only after the phone-state permission
                                // is granted. The card number is stored in BaseApplication.user
                                // first, where the recharge flow reads it.
                                new RxPermissions(getActivity()).request(Manifest.permission.READ_PHONE_STATE).subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        BaseApplication.user.setCardNum(mCardNum);
                                        ActivityUtils.startActivity(RechargeActivity.class);
                                    } else {
                                        ToastUtils.showLong("用户开启权限后才能充值");
                                    }
                                });
                            } else {
                                checkRecharge();
                            }
                        } else {
                            ToastUtils.showShort("请先连接设备");
                        }
                        break;
                    case 1001:
                        ActivityUtils.startActivity(HelpActivity.class);
                        break;
                    case 1002:
                        // Consumption records open BalanceActivity with isConsume set to 1, under
                        // the same connected-card condition as recharge.
                        if (mIsConnected && !StringUtils.isEmpty(mCardNum)) {
                            Intent intent = new Intent(getActivity(), BalanceActivity.class);
                            intent.putExtra("isConsume", 1);
                            BaseApplication.user.setCardNum(mCardNum);
                            startActivity(intent);

                        } else {
                            ToastUtils.showShort("请先连接设备");
                        }
                        break;

                    case 1003:
                        // Every other branch here dereferences BaseApplication.user without this
                        // check.
                        if (BaseApplication.user == null) {
                            ToastUtils.showShort("请登录后再试");
                            return;
                        }
                        WebActivity.start(getActivity(), "刷卡小游戏", "https://app.example/resfile/xyx/dist/load.html?userId=" + BaseApplication.user.getUserId());
                        break;
                    case 1004:
                        ActivityUtils.startActivity(PhoneRechargeActivity.class);
                        break;
                    case 1005:
                        ActivityUtils.startActivity(InfoListActivity.class);
                        break;
                    case 1006:
                        // Entrance access depends on the V_2 link flag in bleData, not on
                        // mIsConnected.
                        if (bleData.isConnecting) {
                            ActivityUtils.startActivity(EntranceGuardActivity.class);
                            ActivityUtils.startActivity(MyEntranceListActivity.class);
                        } else {
                            ToastUtils.showShort("请先连接蓝牙");
                        }

                        break;
                    case 1007:
                        ActivityUtils.startActivity(ApplyStatusActivity.class);

                        break;
                    case 1008:
                        ActivityUtils.startActivity(IndexActivity.class);
                        break;
                }
            }
        });
    }

    /**
     * Clears mIsConnected before touching the device, so a second call during teardown does
     * nothing. The entrance item goes because it needs a live reader, and the link is closed
     * through the transport that matches the device's version.
     */
    private void disConnect() {
        if (mIsConnected) {
            mIsConnected = false;
            deleteMenu(1006);
            if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion())) {
                mpsble.disconnectDevice();
            }
            if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion())) {
                if (bleData.isConnecting || bleData.isDisConnected) { // a lost link's flags are reset too
                    bleData.Ble_Disconnect();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DcsManager.getInstance().close();
        getActivity().stopService(new Intent(getContext(), RechargeService.class));
        disConnect();
        getActivity().unregisterReceiver(stateChangeReceiver);
        BaseApplication.bus.unregister(this);
        unbinder.unbind();
    }

    /**
     * 获取资讯列表 前5条
     */
    private void getInfoListTopFive() {
        // Asks for page 1 with page size 5. The replies are appended to an adapter that starts
        // empty, so this request is the list's only source.
        OkGo.<BaseModel<List<InfoListModel>>>post("https://app.example/centurioncard/information/getInformationList.do")
                .params("pageNum", 1)
                .params("pageSize", 5)
                .execute(new JsonCallback<BaseModel<List<InfoListModel>>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<List<InfoListModel>> body) {
                        if (body.getData() != null)
                            mAdapter.addData(body.getData());
                    }

                    @Override
                    public void onFinish() {
                        try {
                            // Wrapped because the reply can arrive after the view is gone.
                            mRefreshLayout.finishLoadMore();
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * 获取首页轮播图
     */
    private void getInfoList() {
        OkGo.<BaseModel<List<InfoListModel>>>post("https://app.example/centurioncard/banner/getBannerList.do")
                .execute(new JsonCallback<BaseModel<List<InfoListModel>>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<List<InfoListModel>> body) {
                        List<InfoListModel> res = new ArrayList<>();
                        // More than three banners are cut to the first three. Three or fewer, or a
                        // null list, are used as they are. mInfoList gets the same list, so click
                        // positions match the shown images.
                        if (body.getData() != null && body.getData().size() > 3) {
                            res.add(body.getData().get(0));
                            res.add(body.getData().get(1));
                            res.add(body.getData().get(2));
                            mInfoList = res;
                        } else {
                            res = body.getData();
                            mInfoList = res;
                        }
                        mBanner.setImages(res)
                                //设置图片加载器
                                .setImageLoader(new ImageManager())
                                //设置轮播时间
                                .setDelayTime(5000)
                                //启动
                                .start();
                    }
                });
        // Set at once, before the reply arrives. Until then mInfoList is the empty list created in
        // onCreateInit.
        mBanner.setOnBannerListener(position ->
                {
                    InfoListModel infoListModel = mInfoList.get(position);
                    WebActivity.start(getActivity(), infoListModel.getTitle(), infoListModel.getRemoteUrl());


                }
        );

    }


    /**
     * Banner image loader. Every banner item is an InfoListModel, so path is cast to it and its
     * file path is loaded with Picasso, fitted to the view. An item without a path leaves the view
     * empty, and each view is a rounded image view.
     */
    private class ImageManager extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            InfoListModel item = (InfoListModel) path;
            if (item.getFilePath() != null)
                Picasso.with(getActivity()).load(item.getFilePath()).fit().into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new RoundImageView(getContext());
        }
    }

    /**
     * 获取跑马灯数据
     */
    private void queryMarqueeList() {
        OkGo.<BaseModel<List<InfoListModel>>>post("https://app.example/centurioncard/notice/getNoticeList.do")
                .execute(new JsonCallback<BaseModel<List<InfoListModel>>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<List<InfoListModel>> body) {
                        // The factory builds the scrolling notice from the notice list, and
                        // flipping starts as soon as the data is set.
                        ComplexViewMF factory = new ComplexViewMF(getActivity());
                        factory.setData(body.getData());
                        mNotify.setMarqueeFactory(factory);
                        mNotify.startFlipping();
                    }
                });
    }


    /**
     * Only the false case changes the screen: it resets the search dialog to its searching state.
     * True just records the flag.
     */
    private void connect(boolean isConnected) {
        mIsConnected = isConnected;
        if (!mIsConnected) {
            mConnectName.setText("未连接设备");
            mConnectTitle.setText("设备正在搜索中...");
            mGou.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for adapter on/off, link connect, disconnect and disconnect-request, and bond
     * changes. The receiver ignores all of them until a device has been chosen.
     */
    private void register() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        getActivity().registerReceiver(stateChangeReceiver, filter);
    }

    /**
     * Activation dialog built in onCreateInit and reused by showActivateDialog.
     */
    BaseDialog dialog;

    @Subscribe
    public void getWeather(WeatherModel result) {
        if (result != null) {
            mWeather.setText(result.getMapWeather());
        }
    }

    /**
     * Otto picks subscribers by parameter type. This one fetches the wallet balance again.
     */
    @Subscribe
    public void refreshBalance(WalletModel result) {
        getBalance();
    }


    /**
     * Receives the result of the V_1 SDK connect. UI updates are delayed by one second.
     */
    private IBleConnectListener bleConnectListener = isConnected -> {
        // The flag is set at once, before the delayed UI work. The V_1 card read itself starts
        // from the link broadcasts in stateChangeReceiver, not from here.
        this.mIsConnected = isConnected;
        if (isConnected) {
            if (this.mConnectDialog != null)
                this.mConnectDialog.dismiss();
            mTimes.postDelayed(() -> {
                hideLoading();
            }, 1000);
        } else {
            mTimes.postDelayed(() -> {
                ToastUtils.showShort("连接失败");
                mIsQueryCard = false;
                this.mDeviceHint.setText("");
                hideLoading();
            }, 1000);
        }
    };

    /**
     * Set when the user taps the connection button. From then on, scans never connect to the
     * default device on their own for the rest of this fragment's life.
     */
    private boolean stopAutoConnect = false;

    //命令翻转
    private String getIcci(String Icci) {
        // Drops the first four characters, then swaps the two characters of every pair. For
        // 1234ABCD the rest is ABCD, the pairs become BA and DC, and the result is BADC.
        // sendApduTask then trims the last four characters to get the secure-element id.
        Icci = Icci.substring(4);

        String[] split = new String[Icci.length() / 2];

        StringBuilder builder = new StringBuilder();

        int kk = 0;

        // Even positions start a pair. Odd positions put their character in front of it and move
        // on to the next slot.
        for (int j = 0; j < Icci.length(); j++) {

            if (j % 2 == 0) {

                split[kk] = "" + Icci.charAt(j);
            } else {

                split[kk] = Icci.charAt(j) + split[kk];

                kk++;
            }
        }

        for (int j = 0; j < split.length; j++) {

            builder.append(split[j]);
        }

        return builder.toString();

    }

    @SuppressLint("LongLogTag")
    private void sendApduTo2(){
        try {
            if(bleData == null){
                LogUtils.e("对象不存在");
                return;
            }


            ApduModel res = new ApduModel();

            // The first selection gates every read. If it fails, the else branch below still shows
            // the reader as connected, but no card data is read.
            String s =  bleData.Ble_WriteData("00A404000DD156000015CCECB8AECDA8BFA8",50,50);
            LogUtils.e("ble发送：00A404000DD156000015CCECB8AECDA8BFA8","ble接收："+s);
            if(isSuccess(s)){
                String s2 =  bleData.Ble_WriteData("00A40000021001",50,50);
                LogUtils.e("ble发送：00A40000021001","ble接收："+s2);
                if(isSuccess(s2)){
                    String s3 =  bleData.Ble_WriteData("00B0950021",50,50);
                    LogUtils.e("ble发送：00B0950021","ble接收："+s3);
                    if(isSuccess(s3)){
                        try {
                            // The read reply is sliced at fixed offsets: characters 24 to 40 are
                            // the 16-character card number and 48 to 56 the 8-character validity
                            // date. A short reply throws here and leaves both null.
                            res.setValidityDate(s3.substring(48,56));
                            res.setCardNumRes(s3.substring(24,40));

                        }catch (Exception e){
                            LogUtils.e(e.getMessage());
                        }
                    }

                    String s4 =  bleData.Ble_WriteData("805C000204",50,50);
                    LogUtils.e("ble发送：805C000204","ble接收："+s4);
                    if(isSuccess(s4)){
                        try {
                            // The trailing four-character status is cut and the rest is parsed as
                            // hex, then divided by 100. 000003E89000 becomes 000003E8, then 1000,
                            // then 10.00. The raw decimal string is kept in BaseApplication.user.
                            String substring = s4.substring(0, s4.length() - 4);
                            BigInteger bigInteger = new BigInteger(substring, 16);
                            String s5 = bigInteger.toString(10);
                            BaseApplication.user.setMoney(s5);
                            double res1 = Double.parseDouble(s5) / 100;
                            BigDecimal bigDecimal = new BigDecimal(res1);
                            res.setMoneyRes(new DecimalFormat("#0.00").format(bigDecimal));
                            mDeviceHint.setText("已连接");
                            if (!isUpdateMoney) {
                                mConnectTitle.setText("设备已连接");
                                ToastUtils.showShort("配对成功");
                            }
                        }catch (Exception e){
                        }
                    }


                    String s5 =  bleData.Ble_WriteData("00A40000021002",50,50);
                    LogUtils.e("ble发送：00A40000021002","ble接收："+s5);
                    if(isSuccess(s5)){
                        String s6 =  bleData.Ble_WriteData("00B09A0030",50,50);
                        if(isSuccess(s6)){
                            Calendar instance = Calendar.getInstance();
                            int year = instance.get(Calendar.YEAR);
                            int month = instance.get(Calendar.MONTH);
                            // Each month takes 8 characters: 4 for a decimal year, then 4 for a
                            // hex count. In March MONTH is 2, so the year sits at 16 to 20 and the
                            // count at 20 to 24, and 000A there gives 10. Another year shows 0,
                            // and a bad slice shows --.
                            int begin = month * 8;//每月8位
                            int mid = begin + 4;
                            int end = begin + 8;
                            try {
                                int refreshYear = Integer.parseInt(s6.substring(begin, mid));
                                if (refreshYear == year) {
                                    res.setTimes(String.valueOf(Integer.parseInt(s6.substring(mid, end), 16)));
                                } else {
                                    res.setTimes("0");
                                }
                            } catch (Exception e) {
                                res.setTimes("--");
                            }
                        }
                    }

                    // YXK devices read the secure-element id with a selection and a get command.
                    // Other devices use a single command. In both cases the id is the reply minus
                    // its four-character status.
                    if(mBluetoothDevice.isYXK()){
                        String s9 =  bleData.Ble_WriteData("00A404000BA0000086BA536569640101",50,50);
                        LogUtils.e("ble发送：00A404000BA0000086BA536569640101","ble接收："+s9);
                        if(isSuccess(s9)) {
                            String s10 = bleData.Ble_WriteData("00C600000A",50,50);
                            LogUtils.e("ble发送：00C600000A","ble接收："+s10);
                            if(isSuccess(s10)){
                                try {
                                    res.setSeId(s10.substring(0, s10.length() - 4));
                                } catch (Exception e) {

                                }
                            }
                        }
                    }else {
                        String s10 =  bleData.Ble_WriteData("333300B608",50,50);
                        LogUtils.e("ble发送：333300B608","ble接收："+s10);
                        if(isSuccess(s10)){
                            res.setSeId(s10.substring(0,s10.length()-4));
                        }
                    }

                }
            }else {
                hideLoading();
                mDeviceHint.setText("已连接");
                mBlue.setText("已连接");
            }
            // Cleared after every read, so only the read right after a recharge event is quiet.
            isUpdateMoney  = false;

            // A card number means success. The button shows connected (disconnect for YXK), and
            // the card fields go to BaseApplication.user for the activation and recharge calls.
            // The screen update and the card-status check follow.
            if (res.getCardNumRes() != null) {
                mBlue.setText("已连接");
                if(mBluetoothDevice.isYXK())
                    mBlue.setText("断开连接");
                mBlue.setSelected(true);
                hideLoading();
                mCardNum = res.getCardNumRes();
                BaseApplication.user.setCardNum(mCardNum);
                if (!mBluetoothDevice.isYXK()) {
                    // YXK devices never get the entrance item.
                    addMenu(1006);
                }
                BaseApplication.user.setValidityDate(res.getValidityDate());
                BaseApplication.user.setSeId(res.getSeId());
                mBlue.post(() -> {
                    connectSuccess(mCardNum, res.getMoneyRes(), res.getTimes());
                });
                //获取卡片状态
                queryCardStatus();
            }


            if (res.getPairingCodeRes() != null) {
                addDevice(res.getPairingCodeRes());
            }





        } catch (Exception e) {
            // Any failure that escapes the inner catches, such as a short reply in the non-YXK id
            // read, resets the link, the query guard and the card panel.
            LogUtils.e(e);
            disConnect();
            connect(false);
            mIsQueryCard = false;
            initCard();
            mDeviceHint.setText("");
        }
    }


    /**
     * Waits in 50 ms steps until bleData reports a link or a timeout. Then, on the UI thread, it
     * either reads the card and marks the reader connected, or shows the not-paired toast.
     */
    Runnable connectBlueTooth2 = new Runnable() {
        @Override
        public void run() {
            try {
                while (!bleData.isConnecting &&!bleData.isOuttime) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                Activity activity = getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The card is read only for a link without a timeout.
                        if(bleData.isOuttime ==false && bleData.isConnecting ==true){
                            Log.e("timetimetimetime","timeEnd");
                            //连接成功后 执行发送命令操作
                            sendApduTo2();
                            connect(true);

                        }else{
                            ToastUtils.showShort("未成功配对");

                        }


                    }
                });

            } catch (Exception e) {
                ToastUtils.showShort("连接失败");

            }


        }
    };

    /**
     * 一代代码
     * <p>
     * 配对
     */
    Runnable connectBlueTooth = new Runnable() {
        // V_1 connect. It stops a running scan, closes any current link, then asks the SDK to
        // connect to the chosen address. The result arrives in bleConnectListener.
        @Override
        public void run() {
            try {
                if (bleData.isScaning) {
                    bleData.Ble_StopScanDevice();
                }
                disConnect();
                if (mBluetoothDevice == null) return;
                mpsble.connect(mBluetoothDevice.getDevice().getAddress(), bleConnectListener);
            } catch (Exception e) {
                ToastUtils.showShort("连接失败");
            }
        }
    };

    /**
     * Scan callback handed to BleQuasavex. Each named device gets its pairing code from the saved
     * device list by exact name match; the last match wins, and the code is empty when none
     * matches. Unnamed devices are ignored.
     */
    BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            LogUtils.d("scannedName", "===============");

            DeviceBean deviceBean = new DeviceBean(bluetoothDevice, rssi, scanRecord);
            LogUtils.d("scannedName", deviceBean.getDevice().getName());
            if (deviceBean.getDevice().getName() != null)
                LogUtils.d("scannedName", deviceBean.getDevice().getName());
            if (!StringUtils.isEmpty(deviceBean.getDevice().getName())) {

                LogUtils.d(deviceBean.getDevice().getName());
                // 按设备名称匹配配对码
                String code = "";
                if (mDevices != null) {
                    for (int j = 0; j < mDevices.size(); j++) {
                        if (mDevices.get(j).getDeviceName().equals(deviceBean.getDevice().getName())) {
                            code = mDevices.get(j).getPairingCode();
                        }
                    }
                }
                deviceBean.setPairingCode(code);

                deviceBean.setVersion("");
                // Names containing "HJX_" or "MPS_BLE_" are treated as V_1. Names containing
                // "QUASAVEX", "CMCC" or "KD" are treated as V_2 below. A name that matches both ends
                // up as V_2, because that check runs second.
                String HJX_ = "HJX_";
                String HJX = "MPS_BLE_";
                if (deviceBean.getDevice().getName().contains(HJX_) || deviceBean.getDevice().getName().contains(HJX)) {
                    deviceBean.setVersion(DeviceBean.V_1);
                    // Outside search mode, only the saved default device is connected, and only
                    // while auto-connect has not been stopped. In search mode each name is listed
                    // once, tracked through mSearchNames.
                    if (!mIsSearch) {
                        LogUtils.e("=========" + deviceBean.getDevice().getName() + "=============");
                        if (!stopAutoConnect && mDefalutDevice.getDeviceName().equals(deviceBean.getDevice().getName())) {
                            mBluetoothDevice = deviceBean;
                            BaseApplication.user.setVersion(deviceBean.getVersion());
                            new Thread(connectBlueTooth).start();
                        }
                    } else {
                        if (!mSearchNames.contains(deviceBean.getDevice().getName())) {
                            mSearchNames.add(deviceBean.getDevice().getName());
                            mSearchDeviceAdapter.addData(deviceBean);
                        }
                    }
                }


                String HJX2 = "QUASAVEX";
                String HJX1 = "CMCC";

                if (deviceBean.getDevice().getName().contains(HJX2) || deviceBean.getDevice().getName().contains(HJX1) || deviceBean.getDevice().getName().contains("KD")) {
                    deviceBean.setVersion(DeviceBean.V_2);

                    // A CMCC-YXK or KD-YXK name marks the device as YXK. This turns the connection
                    // button into a power-off prompt and switches the secure-element read.
                    if (deviceBean.getDevice().getName().contains("CMCC-YXK") || deviceBean.getDevice().getName().contains("KD-YXK")) {
                        deviceBean.setYXK(true);
                    }
                    if (!mIsSearch) {
                        if (!stopAutoConnect && mDefalutDevice.getDeviceName().equals(deviceBean.getDevice().getName())) {
                            mBluetoothDevice = deviceBean;
                            BaseApplication.user.setVersion(deviceBean.getVersion());
                            BaseApplication.user.setYXK(deviceBean.isYXK());
                            connectBlueToothV2();
                        }
                    } else {
                        if (!mSearchNames.contains(deviceBean.getDevice().getName())) {
                            mSearchNames.add(deviceBean.getDevice().getName());
                            mSearchDeviceAdapter.addData(deviceBean);
                        }
                    }
                }


            }
        }
    };

    /*蓝牙广播*/
    private BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
        // Runs on the main thread for every registered action. Nothing happens until a device has
        // been chosen, since every branch reads mBluetoothDevice.
        @Override
        public void onReceive(Context context, Intent intent) {

            if (mBluetoothDevice == null) return;
            String action = intent.getAction();
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            /**
             * 监听蓝牙是否打开
             */
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Bluetooth turning off is acted on only while the search dialog is showing. Then
                // the dialog closes, the link and scan stop, and the card panel is reset.
                if (state == BluetoothAdapter.STATE_TURNING_OFF) {
                    if (mConnectDialog != null)
                        if (mConnectDialog.isShowing()) {
                            mConnectDialog.dismiss();
                            disConnect();
                            bleData.Ble_StopScanDevice();
                            ToastUtils.showShort("请打开蓝牙后重试");
                            mIsQueryCard = false;
                            initCard();
                            mDeviceHint.setText("");
                        }

                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                /**
                 * 监听蓝牙断开
                 */
                disConnect();
                // A dropped link clears the connection flag, the query guard and the card panel,
                // so a later connect starts clean.
                connect(false);
                mIsQueryCard = false;
                initCard();
                mDeviceHint.setText("");
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                /**
                 * 监听蓝牙连接
                 */
                String deviceName = mBluetoothDevice.getDevice().getName();
                // Only V_1 readers start their card read from this broadcast, one second later.
                // V_2 reads start from the polling thread in connectBlueToothV2.
                mConnectName.setText(StringUtils.isEmpty(deviceName) ? "UnKnown Device" : deviceName);
                if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion())) {
                    mBlue.postDelayed(() -> {
                        if (getActivity() == null) return; // home was left within the second: no activity to answer on
                        LogUtils.e("=========222=============");
                        // Either result of the reader-id request starts the card read and marks
                        // the reader connected. Only a success uploads the id.
                        DcsManager.getInstance().getUid(getActivity(), mBluetoothDevice.getVersion(), new DcsListener() {
                            @Override
                            public void success(String result) {
                                //连接成功后 执行发送命令操作
                                new sendApduTask().execute(mpsble);
                                connect(true);
                                LogUtils.i("UID" + result);
                                upload(result);
                            }

                            @Override
                            public void fail(String result) {
                                //连接成功后 执行发送命令操作
                                new sendApduTask().execute(mpsble);
                                connect(true);
                                LogUtils.i("UID" + result);
                            }
                        });
                    }, 1000);

                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                /**
                 * 监听蓝牙配对
                 */
                switch (bondState) {
                    //未配对
                    case BluetoothDevice.BOND_NONE:
                        // BOND_NONE ends the attempt. After one second it is reported as a pairing
                        // failure, the card panel is reset and the V_1 link is closed.
                        mBlue.postDelayed(() -> {
                            ToastUtils.showShort("配对失败");
                            mIsQueryCard = false;
                            connect(false);
                            initCard();
                            mDeviceHint.setText("");
                            mpsble.disconnectDevice();
                        }, 1000);

                        break;
                    //已配对
                    case BluetoothDevice.BOND_BONDED:
                        // Bonded is handled like a link connect, except that a null id is not
                        // uploaded.
                        String deviceName = mBluetoothDevice.getDevice().getName();
                        mConnectName.setText(StringUtils.isEmpty(deviceName) ? "UnKnown Device" : deviceName);
                        if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion())) {
                            mBlue.postDelayed(() -> {
                                LogUtils.e("===========333===========");
                                DcsManager.getInstance().getUid(getActivity(), mBluetoothDevice.getVersion(), new DcsListener() {
                                    @Override
                                    public void success(String result) {
                                        //连接成功后 执行发送命令操作
                                        new sendApduTask().execute(mpsble);
                                        connect(true);


                                        if (result != null) {
                                            upload(result);
                                        }


                                    }

                                    @Override
                                    public void fail(String result) {
                                        //连接成功后 执行发送命令操作
                                        new sendApduTask().execute(mpsble);
                                        connect(true);


                                    }
                                });
                            }, 1000);

                        }
                        break;
                    //配对中
                    case BluetoothDevice.BOND_BONDING:

                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Registers the chosen device and its pairing code for the user and card held in
     * BaseApplication.user. Errors are only logged, and nothing is sent without a chosen device.
     */
    private void addDevice(String pairingCode) {
        if (mBluetoothDevice == null) return;
        OkGo.<BaseModel<Void>>post("https://app.example/centurioncard/deviceManagement/addDevice.do")
                .params("userId", BaseApplication.user.getUserId())
                .params("cardNum", BaseApplication.user.getCardNum())
                .params("deviceName", mBluetoothDevice.getDevice().getName())
                .params("pairingCode", pairingCode)
                .execute(new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onError(Response<BaseModel<Void>> response) {
                        LogUtils.e(response);
                    }

                    @Override
                    public void onRequestSuccess(BaseModel<Void> body) {

                    }
                });
    }


    /**
     * Puts the card panel back to its empty state. The empty mCardNum makes the recharge and
     * record actions report that no device is connected.
     */
    private void initCard() {
        mMoney.setText("--");
        mWarningMoney.setVisibility(View.GONE);
        mTimes.setText("--");
        //连接
        mBlue.setText("未连接");
        mBlue.setSelected(false);

        mCard.setText("");
        mCardNum = "";
    }


    public void getBillByCardId() {
        final String cardNum = BaseApplication.user.getCardNum();
        // This URL string is built only for the log line. The request below passes the same values
        // as parameters.
        String url = "https://app.example/centurioncard/bill/getBillByCardId" + "?userId=" + "" + BaseApplication.user.getUserId() + "&cardId=" + cardNum;

        LogUtils.e(url);
        OkGo.<BaseModel<List<RechargeModel>>>get("https://app.example/centurioncard/bill/getBillByCardId")
                .params("userId", BaseApplication.user.getUserId())
                .params("cardId", cardNum)
                .execute(new JsonCallback<BaseModel<List<RechargeModel>>>() {
                    @Override
                    public void onError(Response<BaseModel<List<RechargeModel>>> response) {
                        LogUtils.e(response);
                    }

                    @Override
                    public void onRequestError(BaseModel<List<RechargeModel>> body) {

                    }

                    @Override
                    public void onRequestSuccess(BaseModel<List<RechargeModel>> body) {
                        // Finds the server orders not yet stored, matching by order id. With A and
                        // B stored and a reply of B and C, only C is left; it is appended, so A, B
                        // and C are stored. The dialog shows only when something new was found,
                        // and its count is the size of the whole reply.
                        List<RechargeModel> postOrders = body.getData();
                        if (postOrders == null) return;
                        List<RechargeModel> models = SharePreferencesUtil.getList(getContext(), ORDERS);
                        if(models == null){
                            models = new ArrayList<>();
                        }
                        Set<RechargeModel> rechargeModels = new HashSet<RechargeModel>(postOrders);
                        for (int i = 0; i < models.size(); i++) {
                            for (int j = 0; j < postOrders.size(); j++) {
                                if (models.get(i).getOrderId().equals(postOrders.get(j).getOrderId())) {
                                    rechargeModels.remove(postOrders.get(j));
                                }
                            }
                        }






                        int error = postOrders.size();
                        List<RechargeModel> list = new ArrayList<>(rechargeModels);
                        models.addAll(list);
                        SharePreferencesUtil.putList(getContext(), ORDERS, models);

                        if (list == null || list.size() <= 0) return;

                        DialogUtils.showUpdateDialog("您有"+error+"次天府通充值失败记录，请前往充值记录查看详情", getActivity());


                    }
                });
    }



    @SuppressLint("LongLogTag")
    private void getApplyRandom() {
        try {
            if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion())) {
                new Thread(() -> {
                    String s = sendAPDU("00A404000DD156000015CCECB8AECDA8BFA8");
                    String s2 = sendAPDU("00A40000023F00");
                    String s3 = sendAPDU("00A40000021001");
                    String ran = sendAPDU("0084000004");
                    String random = ran.length() < 4 ? "" : ran.substring(0, ran.length() - 4);
                    // After the four-character status is removed, the random must be exactly 8 hex
                    // characters. Any other length aborts activation with a toast. A response
                    // shorter than four characters (none when the link dropped) counts as empty.
                    if (random.length() != 8) {
                        ToastUtils.showShort("激活失败");
                    } else {
                        Activity activity = getActivity(); // none once home has been left
                        if (activity != null) activity.runOnUiThread(() -> blackCrystalCardActivate(random));
                    }
                }).start();
            }
            if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion())) {
                String st1 = "00A404000DD156000015CCECB8AECDA8BFA8";
                String a = bleData.Ble_WriteData(st1,50,50);
                Log.e("TAG", "执行指令:" + st1 + "返回：" + a);
                String st2 = "00A40000023F00";
                String b = bleData.Ble_WriteData(st2,50,50);
                Log.e("TAG", "执行指令:" + st2 + "返回：" + b);

                String st3 = "00A40000021001";
                String c = bleData.Ble_WriteData(st3,50,50);
                Log.e("TAG", "执行指令:" + st3 + "返回：" + c);

                String ran = bleData.Ble_WriteData("0084000004",50,50);
                Log.e("TAG", "执行指令:0084000004" + "返回：" + ran);
                // A V_2 reply shorter than four characters throws here, and the outer catch ends
                // the attempt without a message.
                String substring = ran.substring(0, ran.length() - 4);
                if (substring.length() != 8) {
                    ToastUtils.showShort("激活失败");
                } else {


                    blackCrystalCardActivate(substring);

                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * 黑晶石获取激活命令
     *
     * @param random
     */
    private void blackCrystalCardActivate(String random) {
        // Sends the card number, phone, secure-element id and validity date stored by the last
        // card read, together with the random. It is only meaningful after a successful read.
        User user = BaseApplication.user;
        showLoading();
        OkGo.<BaseModel<ActivateModel>>post("https://app.example/centurioncard/tft/blackCrystalCardActivate.do")
                .params("cardNo", user.getCardNum())
                .params("phone", user.getPhone())
                .params("seId", user.getSeId())
                .params("random", random)
                .params("validityDate", user.getValidityDate())
                .params("capdu", "04D6951D0502")
                .execute(new JsonCallback<BaseModel<ActivateModel>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<ActivateModel> body) {
                        // The reply must hold at least three commands. Only the second and third
                        // are sent to the card, in that order. The status stays 1 unless both
                        // replies end in 9000, in which case it becomes 2.
                        List<ActivateModel> activateFactors = body.getData().getCapduList();
                        if (activateFactors == null) return;
                        if (activateFactors.size() <= 2) return;
                        String SelectAndRead = activateFactors.get(0).getCapdu();
                        String UpdateBinary = activateFactors.get(1).getCapdu();
                        String BinarySplit = activateFactors.get(2).getCapdu();

                        if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion())) {
                            // V_1 sends the commands from an AsyncTask, whose onPostExecute makes
                            // the same confirm call.
                            new sendCapduTask().execute(SelectAndRead, UpdateBinary, BinarySplit);
                        }


                        if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion())) {

                            String a = bleData.Ble_WriteData(UpdateBinary,50,50);
                            Log.e("TAG", "执行指令:" + UpdateBinary + "返回：" + a);
                            int status = 1;
                            if(isSuccess(a)){
                                String b = bleData.Ble_WriteData(BinarySplit,50,50);
                                Log.e("TAG", "执行指令:" + BinarySplit + "返回：" + b);
                                if(isSuccess(b)){
                                    status = 2;
                                }
                            }
                            getBlackCrystalCardActivateConfirm(status, true);
                        }
                    }

                    @Override
                    public void onError(Response<BaseModel<ActivateModel>> response) {
                        LogUtils.e(response);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });


    }

    /**
     * 发送激活结果
     *
     * @param status
     */
    private void getBlackCrystalCardActivateConfirm(int status, boolean isActivate) {
        // Reports the activation status to the server. With isActivate true it then asks for the
        // card status. With false, which sendAndQueryCard uses when the status is not yet 2, it
        // ends the chain by enabling recharge and showing the success toast.
        OkGo.<BaseModel<Void>>post("https://app.example/centurioncard/tft/blackCrystalCardActivateConfirm.do")
                .params("cardNo", BaseApplication.user.getCardNum())
                .params("seId", BaseApplication.user.getSeId())
                .params("userId", BaseApplication.user.getUserId())
                .params("activateStatus", status)
                .execute(new JsonCallback<BaseModel<Void>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<Void> body) {
                        if (isActivate) {
                            sendAndQueryCard(true);
                        } else {
                            sendRechargeService(true);
                            couldGoRecharge = true;
                            ToastUtils.showShort("激活成功");
                        }


                    }
                });
    }

    /**
     * 查询卡的状态
     */

    private void sendAndQueryCard(boolean isActivate) {

        // Status 2 from the server enables recharge and notifies the recharge service with
        // notRefresh true. Any other status is confirmed once as 2 with isActivate false, so the
        // chain ends after at most two confirm calls. A missing data object throws inside the
        // callback.
        OkGo.<BaseModel<CardStatusModel>>post("https://app.example/centurioncard/tft/queryCardStatus.do")
                .params("seId", BaseApplication.user.getSeId())
                .params("cardNo", BaseApplication.user.getCardNum())
                .params("cardType", 1)
                .execute(new JsonCallback<BaseModel<CardStatusModel>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<CardStatusModel> body) {
                        LogUtils.i("test");
                        if (body.getData().getCardStatus() == 2) {
                            sendRechargeService(true);

                            couldGoRecharge = true;
                            if (isActivate)
                                ToastUtils.showShort("激活成功");
                        } else {
                            getBlackCrystalCardActivateConfirm(2, false);
                        }
                    }

                    @Override
                    public void onError(Response<BaseModel<CardStatusModel>> response) {
                        LogUtils.e(Convert.toJson(response));
                    }
                });

    }

    /**
     * Reuses the single activation dialog and only changes its message.
     */
    private void showActivateDialog(String title) {
        TextView text = dialog.getView(R.id.text);
        text.setText(title);
        dialog.show();
    }


    /**
     * Shows the card number, balance and times. A balance above 10 is drawn normally; 10 or less
     * (10.00 included) turns red and shows the warning icon. A balance that fails to parse, such
     * as -- or the text null, is drawn normally. An empty times value keeps the old text.
     */
    private void connectSuccess(String cardNum, String money, String time) {

        mCardNum = cardNum;
        mCard.setText(mCardNum);
        mBlue.setText("已连接");

        if(mBluetoothDevice.isYXK())
            mBlue.setText("断开连接");

        mBlue.setSelected(true);
        mMoney.setText(money);
        try {
            if (Double.parseDouble(money) > 10) {
                mWarningMoney.setVisibility(View.GONE);
                mMoney.setTextColor(getResources().getColor(R.color.black_3));
            } else {
                mWarningMoney.setVisibility(View.VISIBLE);
                mMoney.setTextColor(getResources().getColor(R.color.red));
            }
        } catch (Exception e) {
            mWarningMoney.setVisibility(View.GONE);
            mMoney.setTextColor(getResources().getColor(R.color.black_3));
        }

        if (!StringUtils.isEmpty(time)) {
            mTimes.setText(time);
        }
        //获取订单信息
        getBillByCardId();

    }



    /**
     * The user's saved devices from the server. The scan callbacks look up pairing codes in it by
     * name, and null means no saved devices.
     */
    private List<DeviceModel> mDevices;
    /**
     * First saved device flagged as default. The scan callbacks auto-connect to a device whose
     * name equals its name.
     */
    private DeviceModel mDefalutDevice;

    /**
     * 获取我的设备列表
     */
    private void getMyDevice() {
        // The first device marked as default becomes mDefalutDevice and starts a scan without the
        // dialog, so the scan callbacks can auto-connect to it. Both success callbacks run the
        // same search, and without a default device no scan starts.
        showLoading();
        OkGo.<BaseModel<List<DeviceModel>>>post("https://app.example/centurioncard/deviceManagement/getList.do")
                .params("userId", BaseApplication.user.getUserId())
                .execute(new JsonCallback<BaseModel<List<DeviceModel>>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<List<DeviceModel>> body) {
                        mDevices = body.getData();
                        for (int i = 0; i < body.getData().size(); i++) {
                            if (body.getData().get(i).getDefaultStatus()) {
                                mDefalutDevice = body.getData().get(i);
                                searchDevice(false);
                                break;
                            }
                        }
                    }


                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<BaseModel<List<DeviceModel>>> response) {
                        if (response.body() == null || response.body().getData() == null) return;
                        mDevices = response.body().getData();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            if (response.body().getData().get(i).getDefaultStatus()) {
                                mDefalutDevice = response.body().getData().get(i);
                                searchDevice(false);
                                break;
                            }

                        }
                    }
                });
    }

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;


    @SuppressLint("NewApi")
    public void initBluetoothManager(Context context) {
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (null == mBluetoothAdapter || !mBluetoothAdapter.isEnabled()) {
            //没有开启蓝牙 弹出开启蓝牙框
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 0);
        }
    }

    private BaseDialog mConnectDialog;
    private ImageView mGou;
    private TextView mConnectName;
    private TextView mConnectTitle;
    private RecyclerView mConnectRv;
    private SearchDeviceAdapter mSearchDeviceAdapter;
    private List<String> mSearchNames;
    private boolean mIsSearch;
    private TextView mDeviceHint;

    private void initDialog() {

        // Builds the search dialog only once. Its inner views are kept in fields and written by
        // connect, the scan flow and the card reads. Closing it clears the list and stops
        // scanning.
        if (mConnectDialog == null) {
            mConnectDialog = new BaseDialog.Builder(getActivity())
                    .setViewId(R.layout.search_dialog)
                    .setPaddingdp(50, 0, 50, 0)
                    .setGravity(Gravity.CENTER)
                    .setAnimation(R.style.Scale_aniamtion)
                    .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .isOnTouchCanceled(false)
                    .addViewOnClickListener(R.id.close, v -> {
                        mConnectDialog.dismiss();
                        mSearchDeviceAdapter.setNewData(new ArrayList<>());
                        if (bleData.isScaning)
                            bleData.Ble_StopScanDevice();

                    })
                    .isOnTouchCanceled(false)
                    .builder();
            mConnectName = mConnectDialog.getView(R.id.device);
            mGou = mConnectDialog.getView(R.id.gou);
            mConnectTitle = mConnectDialog.getView(R.id.searchTitle);
            mConnectRv = mConnectDialog.getView(R.id.recyclerView);
            mDeviceHint = mConnectDialog.getView(R.id.device_hint);
            mConnectDialog.getView(R.id.query_code_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startActivity(MyDeviceActivity.class);
                }
            });
            // The status line starts hidden. sendApduTask shows it once a balance has been read.
            mDeviceHint.setVisibility(View.GONE);
            mConnectRv.postDelayed(() -> {
                mConnectRv.setLayoutManager(new LinearLayoutManager(getActivity()));
                mConnectRv.setAdapter(mSearchDeviceAdapter);
            }, 1000);


        }
    }

    /**
     * Sends a hex command through the V_1 SDK and returns the reply as text. On any exception it
     * returns an empty string, which isSuccess reports as a failure. Callers here call it from
     * worker threads or AsyncTasks.
     */
    private String sendAPDU(String cmd) {
        String sendApdu = "";
        try {
            sendApdu = mpsble.sendAPDU(ByteUtil.hexStringToByteArray(cmd));
            LogUtils.i("一代卡发送" + cmd, "一代卡接收" + sendApdu);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        return sendApdu;
    }

    @Subscribe
    public void updateMoney(RechargeSuccessModel result) {
        if (result != null && !result.isNotRefresh()) {
            isUpdateMoney = true;
            if (DeviceBean.V_1.equals(BaseApplication.user.getVersion())) {
                try {
                    new sendApduTask().execute(mpsble);
                } catch (Exception e) {
                    LogUtils.e(e);
                }

            } else {
                sendApduTo2();

            }

        }

    }

    /**
     * 搜索附近的设备
     *
     * @param isSearch
     */
    private void searchDevice(boolean isSearch) {
        // In search mode the dialog opens with an empty list and a fresh name set. Otherwise scan
        // results only serve auto-connect. A running scan is stopped first so that only one runs,
        // and isScaning is set by hand before starting.
        mIsSearch = isSearch;
        if (isSearch) {
            mConnectDialog.show();
            mSearchDeviceAdapter.setNewData(new ArrayList<>());
            mSearchNames = new ArrayList<>();
        }
        if (bleData.isScaning)
            bleData.Ble_StopScanDevice();
        bleData.isScaning = true;
        bleData.Ble_StartScanDevice();
    }

    /**
     * V_2 BLE helper. Its public flags are read and written here from both the UI thread and the
     * polling threads.
     */
    private BleQuasavex bleData;
    /**
     * Listener variant of the scan handling, with the same pairing-code lookup and auto-connect.
     * Here V_2 names must contain QUASAVEX-HJX- or CMCC, YXK is not detected, and search results
     * are added after 500 ms without a duplicate check.
     */
    private IBleScanListener bleScanListener = bleDeviceBean -> {
        DeviceBean deviceBean = new DeviceBean(bleDeviceBean.getBluetoothDevice(),
                bleDeviceBean.getRssi(),
                bleDeviceBean.getScanRecord());
        if (!StringUtils.isEmpty(deviceBean.getDevice().getName())) {
            LogUtils.d(deviceBean.getDevice().getName());
            // 按设备名称匹配配对码
            String code = "";
            if (mDevices != null) {
                for (int i = 0; i < mDevices.size(); i++) {
                    if (mDevices.get(i).getDeviceName().equals(deviceBean.getDevice().getName())) {
                        code = mDevices.get(i).getPairingCode();
                    }
                }
            }
            deviceBean.setPairingCode(code);


            //  一代类
            deviceBean.setVersion("");
            String HJX_ = "HJX_";
            String HJX = "MPS_BLE_";
            if (deviceBean.getDevice().getName().contains(HJX_) || deviceBean.getDevice().getName().contains(HJX)) {
                deviceBean.setVersion(DeviceBean.V_1);
                if (!mIsSearch) {
                    if (!stopAutoConnect && mDefalutDevice.getDeviceName().equals(deviceBean.getDevice().getName())) {
                        mBluetoothDevice = deviceBean;
                        BaseApplication.user.setVersion(deviceBean.getVersion());
                        new Thread(connectBlueTooth).start();
                    }
                } else {
                    mBlue.postDelayed(() -> {
                        mSearchDeviceAdapter.addData(deviceBean);
                    }, 500);
                }
            }

            //二代类

            String HJX1 = "QUASAVEX-HJX-";
            String HJX11 = "CMCC";
            if (deviceBean.getDevice().getName().contains(HJX1) || deviceBean.getDevice().getName().contains(HJX11)) {
                deviceBean.setVersion(DeviceBean.V_2);
                if (!mIsSearch) {

                    if (!stopAutoConnect && mDefalutDevice.getDeviceName().equals(deviceBean.getDevice().getName())) {
                        mBluetoothDevice = deviceBean;
                        BaseApplication.user.setVersion(deviceBean.getVersion());
                        connectBlueToothV2();
                    }
                } else {
                    mBlue.postDelayed(() -> {
                        mSearchDeviceAdapter.addData(deviceBean);
                    }, 500);
                }
            }


        }
    };

    @Override
    public void onPause() {
        if (bleData.isScaning)
            bleData.Ble_StopScanDevice();
        bleData.isScaning = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mConnectDialog.isShowing()) {
            if (bleData.isScaning)
                bleData.Ble_StopScanDevice();
            bleData.isScaning = true;
            bleData.Ble_StartScanDevice();
        }
        getBalance();
        super.onResume();
    }

    /**
     * V_2 connect. It stops scanning, drops an earlier link, queues Ble_Connect through a Handler
     * and starts two polling threads. One thread reports failure when services are never
     * discovered; the other reads the card once the link is up, or reports that pairing failed.
     */
    private void connectBlueToothV2() {

        if (bleData.isScaning) {
            bleData.Ble_StopScanDevice();
        }
        if (mIsConnected) {
            disConnect();
        }

        Log.e("bleData.isConnecting", "" + bleData.isConnecting);
        if (!bleData.isConnecting) {
            Log.e("timetimetimetime", "timeStart");
            // Ble_Connect is queued with no delay rather than called inline. It is skipped when
            // bleData already reports a link.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Log.e("timetimetimetime", "timeStart");
                    if (mBluetoothDevice == null) return;
                    bleData.Ble_Connect(mBluetoothDevice.getDevice(), getActivity());

                }

            }, 0);
        }

        // Reports failure only. If the link drops before services are discovered, it hides the
        // loading indicator and shows a toast. Success is handled by the second thread.
        new Thread() {
            public void run() {

                // Polls every 50 ms until service discovery completes or the link drops. There is
                // no time limit, so the loop ends only when BleQuasavex sets one of these flags.
                while (!bleData.isServicesDiscovered && !bleData.isDisConnected) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                Activity activity = getActivity(); // none once home has been left
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!bleData.isServicesDiscovered) {
                            hideLoading();
                            ToastUtils.showShort("连接失败,请检查蓝牙设备");
                        }
                    }
                });
            }
        }.start();

        new Thread() {
            public void run() {
                // Ends on a link, a drop or a timeout. The UI branch reads the card only when
                // neither a timeout nor a drop was flagged, then fetches the reader id for upload.
                while (!bleData.isConnecting && !bleData.isDisConnected) {
                    try {
                        if (bleData.isOuttime) break;
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!bleData.isOuttime && !bleData.isDisConnected) {
                            //连接成功后 执行发送命令操作
                            sendApduTo2();

                            connect(true);

                            LogUtils.e("=========111=============");
                            DcsManager.getInstance().getUid(getActivity(), mBluetoothDevice.getVersion(), new DcsListener() {
                                @Override
                                public void success(String result) {
                                    upload(result);
                                    LogUtils.i("UID" + result);
                                }

                                @Override
                                public void fail(String result) {
                                    LogUtils.i("UID" + result);
                                }
                            });
                        } else {
                            hideLoading();
                            ToastUtils.showShort("未成功配对");
                            // A failed attempt also closes the half-open link.
                            bleData.Ble_Disconnect();

                        }
                    }
                });
            }
        }.start();


    }

    /**
     * Scanning needs the adapter switched on. The location permission is then requested before the
     * search dialog opens.
     */
    private void connectBlue() {
        //如果打开就去扫描
        if (blueadapter != null && blueadapter.isEnabled()) {
            checkPermissions();
        } else {
            ToastUtils.showShort("请打开蓝牙后重试");
        }

    }

    @SuppressLint("CheckResult")
    private void checkPermissions() {
        new RxPermissions(getActivity()).request(ACCESS_FINE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        searchDevice(true);
                    } else {
                        ToastUtils.showLong("用户开启权限后才能使用");
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        mNotify.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        mNotify.stopFlipping();
    }

    //判断时间
    public String getDateSx() {

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        if (hour >= 6 && hour < 8) {
            return "早上好！";
        } else if (hour >= 8 && hour < 11) {
            return "上午好！";
        } else if (hour >= 11 && hour < 13) {
            return "中午好！";
        } else if (hour >= 13 && hour < 18) {
            return "下午好！";
        } else {
            return "晚上好！";
        }
    }

    BaseDialog moneyWarningDialog;

    /**
     * Builds a new warning dialog on each call. Its confirm button only closes it.
     */
    private void showMoneyWarningDialog() {
        moneyWarningDialog = new BaseDialog.Builder(getActivity())
                .setViewId(R.layout.warning_money_dialog)
                .setPaddingdp(50, 0, 50, 0)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .isOnTouchCanceled(false)
                .addViewOnClickListener(R.id.confirm, view -> {
                    moneyWarningDialog.dismiss();
                })
                .isOnTouchCanceled(false)
                .builder();
        moneyWarningDialog.show();
    }

    private BaseDialog mYxkOutDialog;

    /**
     * Confirm powers off the YXK reader through Ble_PowerOff(10), then clears the card panel and
     * the link. Cancel just closes the dialog.
     */
    private void showYXKOutDialog() {

        mYxkOutDialog = new BaseDialog.Builder(getActivity())
                .setViewId(R.layout.yxk_out_dialog)
                .setPaddingdp(50, 0, 50, 0)
                .setGravity(Gravity.CENTER)
                .setAnimation(R.style.Scale_aniamtion)
                .setWidthHeightpx(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .isOnTouchCanceled(false)
                .addViewOnClickListener(R.id.cancel, view -> {
                    mYxkOutDialog.dismiss();
                })
                .addViewOnClickListener(R.id.confirm, view -> {
                    bleData.Ble_PowerOff(10);
                    initCard();
                    disConnect();
                    mYxkOutDialog.dismiss();
                    ToastUtils.showShort("已关闭电源");
                })
                .isOnTouchCanceled(false)
                .builder();
        mYxkOutDialog.show();
    }


    @SuppressLint("CheckResult")
    @OnClick({R.id.blue, R.id.recharge, R.id.game, R.id.record, R.id.map, R.id.phone, R.id.help, R.id.warning_money_click, R.id.surplus_ll,R.id.show_more,R.id.entrance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.entrance:
                if (bleData.isConnecting) {
                    ActivityUtils.startActivity(EntranceGuardActivity.class);
                } else {
                    ToastUtils.showShort("请先连接蓝牙");
                }
                break;
            case R.id.show_more:
                ActivityUtils.startActivity(InfoListActivity.class);
                break;
            case R.id.surplus_ll:
                //我的优惠券
                ActivityUtils.startActivity(CouponActivity.class);
                break;

            case R.id.blue:
                // Any tap here stops automatic reconnection for good and closes a V_1 link. A
                // connected YXK device then offers power-off; every other case opens a fresh
                // search.
                stopAutoConnect = true;
                if (mpsble != null) {
                    mpsble.disconnectDevice();
                }
                if (mBluetoothDevice != null) {

                    if(mBluetoothDevice.isYXK() && bleData.isConnecting){
                        showYXKOutDialog();

                    }else{
                        connectBlue();
                    }
                }else{
                    connectBlue();

                }

                break;
            case R.id.recharge:
                if (mIsConnected && !StringUtils.isEmpty(mCardNum)) {
                    if (couldGoRecharge) {
                        new RxPermissions(getActivity()).request(Manifest.permission.READ_PHONE_STATE).subscribe(aBoolean -> {
                            if (aBoolean) {
                                BaseApplication.user.setCardNum(mCardNum);
                                ActivityUtils.startActivity(RechargeActivity.class);
                            } else {
                                ToastUtils.showLong("用户开启权限后才能充值");
                            }
                        });
                    } else {
                        checkRecharge();
                    }
                } else {
                    ToastUtils.showShort("请先连接设备");
                }


                break;
            case R.id.record:
                if (mIsConnected && !StringUtils.isEmpty(mCardNum)) {
                    Intent intent = new Intent(getActivity(), BalanceActivity.class);
                    intent.putExtra("isConsume", 1);
                    BaseApplication.user.setCardNum(mCardNum);
                    startActivity(intent);

                } else {
                    ToastUtils.showShort("请先连接设备");
                }
                break;

            case R.id.game:
                if (BaseApplication.user == null) {
                    ToastUtils.showShort("请登录后再试");
                    return;
                }
                WebActivity.start(getActivity(), "刷卡小游戏", "https://app.example/resfile/xyx/dist/load.html?userId=" + BaseApplication.user.getUserId());
                break;
            case R.id.map:
                //出行资讯
                ActivityUtils.startActivity(InfoListActivity.class);
                break;
            case R.id.phone:
                ActivityUtils.startActivity(PhoneRechargeActivity.class);
                break;
            case R.id.help:
                ActivityUtils.startActivity(HelpActivity.class);
                break;
            case R.id.warning_money_click:
                // The warning dialog opens only while the low-balance icon is visible.
                if (mWarningMoney.getVisibility() == View.VISIBLE)
                    showMoneyWarningDialog();
                break;
        }
    }

    /**
     * 判断卡片信息
     */
    private void queryCardStatus() {
        // Skips when a status check is already running. checkAvtivateStatus sets the flag back.
        if (mIsQueryCard) {
            return;
        }
        mIsQueryCard = true;

        checkAvtivateStatus();
    }

    // 查看有没有激活
    private void checkAvtivateStatus() {
        // Reads the card file after three selections. Characters 58 to 60 of the reply hold the
        // activation state: 02 goes to the server check, 01 asks whether to activate, and anything
        // else shows the timeout toast.
        if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion())) {
            new Thread(() -> {
                String s = sendAPDU("00A404000DD156000015CCECB8AECDA8BFA8");
                String s2 = sendAPDU("00A40000023F00");
                String s3 = sendAPDU("00A40000021001");
                // V_1 stops if any selection fails, and clears the guard before leaving.
                if (!isSuccess(s)||!isSuccess(s2)||!isSuccess(s3)) {
                    mIsQueryCard = false;
                    return;
                }

                String sendApdu = sendAPDU("00B0950021");
                try {
                    if (isSuccess(sendApdu)) {
                        mIsQueryCard = false;
                        String currentStatus = sendApdu.substring(58, 60);
                        getActivity().runOnUiThread(() -> {
                            if (currentStatus.equals("02")) {
                                sendAndQueryCard(false);
                            } else if (currentStatus.equals("01")) {
                                showActivateDialog("配对成功，是否激活卡片");
                            } else {
                                ToastUtils.showShort("请求超时，请重试");
                            }
                        });

                    } else {
                        mIsQueryCard = false;
                    }
                } catch (Exception e) {
                    mIsQueryCard = false;
                }


            }).start();
        }
        // V_2 runs the same exchange synchronously on the caller's thread. A failed selection is
        // not checked here; only the final read's status counts.
        if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion())) {
            String s = bleData.Ble_WriteData("00A404000DD156000015CCECB8AECDA8BFA8",50,50);
            String s1 = bleData.Ble_WriteData("00A40000023F00",50,50);
            String s2 = bleData.Ble_WriteData("00A40000021001",50,50);
            String sendApdu = bleData.Ble_WriteData("00B0950021",50,50);
            try {
                if (isSuccess(sendApdu)) {
                    String currentStatus = sendApdu.substring(58, 60);
                    if (currentStatus.equals("02")) {
                        sendAndQueryCard(false);

                    } else if (currentStatus.equals("01")) {
                        showActivateDialog("配对成功，是否激活卡片");
                    } else {
                        ToastUtils.showShort("请求超时，请重试");
                    }
                }
            } catch (Exception e) {

            }
            // V_2 clears the flag after its synchronous exchange; the V_1 thread clears it on its
            // own exits.
            mIsQueryCard = false;
        }
    }

    /**
     * Overload that notifies the recharge service with notRefresh false.
     */
    private void sendRechargeService() {
        sendRechargeService(false);
    }

    /**
     * 通知充值服务
     */
    private void sendRechargeService(boolean notRefresh) {
        RechargeCardModel rechargeCardModel = new RechargeCardModel();
        rechargeCardModel.setRecharge(false);
        rechargeCardModel.setNotRefresh(notRefresh);
        BaseApplication.bus.post(rechargeCardModel);
    }


    /**
     * Same card-state read as checkAvtivateStatus, but state 02 leads to the server check in
     * couldGoRecharge, and state 01 asks to activate before recharging. The V_2 branch starts from
     * the second selection.
     */
    private void checkRecharge() {
        if (mIsQueryCard) {
            return;
        }
        mIsQueryCard = true;
        if (DeviceBean.V_1.equals(mBluetoothDevice.getVersion())) {
            new Thread(() -> {
                String s = sendAPDU("00A404000DD156000015CCECB8AECDA8BFA8");
                String s2 = sendAPDU("00A40000023F00");
                String s3 = sendAPDU("00A40000021001");
                if (!isSuccess(s)||!isSuccess(s2)||!isSuccess(s3)) {
                    mIsQueryCard = false;
                    return;
                }
                String sendApdu = sendAPDU("00B0950021");
                try {

                    if (isSuccess(sendApdu)) {
                        mIsQueryCard = false;
                        String currentStatus = sendApdu.substring(58, 60);

                        getActivity().runOnUiThread(() -> {
                            if (currentStatus.equals("02")) {
                                couldGoRecharge();
                            } else if (currentStatus.equals("01")) {
                                showActivateDialog("激活后才能充值，是否激活卡片");
                            } else {
                                ToastUtils.showShort("请求超时，请重试");
                            }
                        });

                    } else {
                        mIsQueryCard = false;
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    mIsQueryCard = false;
                }


            }).start();
        }
        if (DeviceBean.V_2.equals(mBluetoothDevice.getVersion())) {
            String s1 = bleData.Ble_WriteData("00A40000023F00",50,50);
            String s2 = bleData.Ble_WriteData("00A40000021001",50,50);
            String sendApdu = bleData.Ble_WriteData("00B0950021",50,50);
            try {
                if (isSuccess(sendApdu)) {
                    String currentStatus = sendApdu.substring(58, 60);
                    if (currentStatus.equals("02")) {
                        couldGoRecharge();

                    } else if (currentStatus.equals("01")) {
                        showActivateDialog("激活后才能充值，是否激活卡片");
                    } else {
                        ToastUtils.showShort("请求超时，请重试");
                    }
                }
            } catch (Exception e) {

            }
            mIsQueryCard = false;
        }
    }

    @SuppressLint("StaticFieldLeak")
    class sendApduTask extends AsyncTask<MPSBLESDK, Void, ApduModel> {
        @Override
        protected ApduModel doInBackground(MPSBLESDK... mpsblesdks) {
            mpsblesdks[0].openSEChannel();
            ApduModel res = new ApduModel();

            String s = sendAPDU("00A404000DD156000015CCECB8AECDA8BFA8");
            if (isSuccess(s)) {
                String s2 = sendAPDU("00A40000023F00");
                if (isSuccess(s2)) {
                    String s3 = sendAPDU("00A40000021001");
                    if (isSuccess(s3)) {
                        String sendApdu = sendAPDU("00A4040007A0000001510000");
                        if (isSuccess(sendApdu)) {
                            // The id reply is rearranged by getIcci and then loses its last four
                            // characters.
                            String icci = sendAPDU("80CA00110F");
                            try {
                                icci = getIcci(icci);
                                res.setSeId(icci.substring(0, icci.length() - 4));
                            } catch (Exception e) {
                            }
                        }

                        // The card application and files are selected again before the card-file
                        // read. The read runs only if all three selections succeed.
                        String s4 = sendAPDU("00A404000DD156000015CCECB8AECDA8BFA8");
                        if (isSuccess(s4)) {
                            String s5 = sendAPDU("00A40000023F00");
                            if (isSuccess(s5)) {
                                String s6 = sendAPDU("00A40000021001");
                                if (isSuccess(s6)) {
                                    String getValidityDateAndCardNum = sendAPDU("00B0950021");
                                    if (isSuccess(getValidityDateAndCardNum)) {
                                        try {
                                            res.setValidityDate(getValidityDateAndCardNum.substring(48, 56));
                                            res.setCardNumRes(getValidityDateAndCardNum.substring(24, 40));
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }

                        String price = sendAPDU("805C000204");
                        if (isSuccess(price)) {
                            try {
                                String amount = price.substring(0, price.length() - 4);
                                amount = new BigInteger(amount, 16).toString(10);
                                // Amounts of 10000000 or more, that is 100000.00 after the
                                // division by 100, show --. A value too large for an int throws,
                                // and the balance stays null.
                                if (Integer.parseInt(amount) < 10000000) {
                                    BaseApplication.user.setMoney(amount);
                                    res.setMoneyRes(new DecimalFormat("#0.00").format(new BigDecimal(Double.parseDouble(amount) / 100)));
                                } else {
                                    res.setMoneyRes("--");
                                }
                                mBlue.post(() -> { // views are touched on the UI thread only
                                    mDeviceHint.setText("已连接");
                                    mDeviceHint.setVisibility(View.VISIBLE);
                                    if (!isUpdateMoney) {
                                        mConnectTitle.setText("设备已连接");
                                        ToastUtils.showShort("配对成功");
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                        // The pairing code is read from another application, then the card
                        // application is selected again. The code is the first six characters of
                        // the reply.
                        String ridCmd = "00A4040008A0000086BA010501";
                        sendAPDU(ridCmd);
                        String pairing = sendAPDU("00C3000003");
                        sendAPDU("00A404000DD156000015CCECB8AECDA8BFA8");
                        if (isSuccess(pairing)) {
                            try {
                                pairing = pairing.substring(0, 6);
                                res.setPairingCodeRes(pairing);
                            } catch (Exception e) {
                            }
                        }

                        String s5 = sendAPDU("00A40000021002");
                        if (isSuccess(s5)) {
                            // Same month layout as in sendApduTo2: 8 characters per month, a
                            // decimal year and then a hex count.
                            String backrefresh = "00B09A0030";
                            String refresh = sendAPDU(backrefresh);
                            if (isSuccess(refresh)) {
                                Calendar instance = Calendar.getInstance();
                                int year = instance.get(Calendar.YEAR);
                                int month = instance.get(Calendar.MONTH);
                                int begin = month * 8;//每月8位
                                int mid = begin + 4;
                                int end = begin + 8;
                                try {
                                    int refreshYear = Integer.parseInt(refresh.substring(begin, mid));
                                    if (refreshYear == year) {
                                        res.setTimes(String.valueOf(Integer.parseInt(refresh.substring(mid, end), 16)));
                                    } else {
                                        res.setTimes("0");
                                    }
                                } catch (Exception e) {
                                    LogUtils.e(e.getMessage());
                                    res.setTimes("--");
                                }
                            }
                        }
                    }
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(ApduModel apduModel) {
            if (mBlue == null) return; // home was left before the read ended: its views are unbound
            // Clears the quiet-refresh flag. The card number alone decides whether the screen is
            // updated.
            isUpdateMoney = false;
            if (apduModel != null) {
                if (apduModel.getCardNumRes() != null) {
                    mCardNum = apduModel.getCardNumRes();
                    BaseApplication.user.setCardNum(mCardNum);
                    BaseApplication.user.setValidityDate(apduModel.getValidityDate());
                    BaseApplication.user.setSeId(apduModel.getSeId());
                    // After one second the status check starts, then the screen updates. A null
                    // balance reaches connectSuccess as the text null, which fails to parse and is
                    // drawn without the warning.
                    mBlue.postDelayed(() -> {
                        if (mCard == null) return; // home was left within the second: its views are unbound
                        queryCardStatus();
                        connectSuccess(mCardNum, apduModel.getMoneyRes() + "", apduModel.getTimes());
                    }, 1000);
                }
                if (apduModel.getPairingCodeRes() != null) {
                    addDevice(apduModel.getPairingCodeRes());
                }
            }
        }

    }


    @SuppressLint("StaticFieldLeak")
    class sendCapduTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            int activateStatus = 1;
            String send0 = sendAPDU(params[1]);
            if (isSuccess(send0)) {
                String send1 = sendAPDU(params[2]);
                if (isSuccess(send1)) {
                    activateStatus = 2;
                }
            }

            return activateStatus;
        }

        @Override
        protected void onPostExecute(Integer activateStatus) {
            getBlackCrystalCardActivateConfirm(activateStatus, true);
        }

    }

    @SuppressLint("CheckResult")
    private void upload(String uid) {
        LogUtils.e("====upload===");
        int uploaded = SharePreferencesUtil.getInt(getContext(), uid, 0);
        if (uploaded == 1) return;
        if (mBluetoothDevice == null) return;
        String address = mBluetoothDevice.getDevice().getAddress();
        if (address != null) {
            address = address.replaceAll(":", "");
        }
        LogUtils.i("URL:" + "https://app.example/centurioncard/macUpload/detail", "userId:" + uid, "macName:" + mBluetoothDevice.getDevice().getName(), "mac:" + address);
        OkGo.<String>get("https://app.example/centurioncard/macUpload/detail")
                .params("userid", uid)
                .params("macName", mBluetoothDevice.getDevice().getName())
                .params("mac", address)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.i(response.body());
                        try {
                            JSONObject jo = new JSONObject(response.body());
                            // The sent flag is stored only when messageStatus is 00, using the
                            // application context. Any other reply lets the next connect try
                            // again.
                            if ("00".equals(jo.get("messageStatus"))) {
                                SharePreferencesUtil.putInt(BaseApplication.application, uid, 1);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    /**
     * 确认充值权限
     */
    @SuppressLint("CheckResult")
    private void couldGoRecharge() {

        OkGo.<BaseModel<CardStatusModel>>post("https://app.example/centurioncard/tft/queryCardStatus.do")
                .params("seId", BaseApplication.user.getSeId())
                .params("cardNo", BaseApplication.user.getCardNum())
                .params("cardType", 1)
                .execute(new JsonCallback<BaseModel<CardStatusModel>>() {
                    @Override
                    public void onRequestSuccess(BaseModel<CardStatusModel> body) {
                        if (body.getData().getCardStatus() == 2) {
                            couldGoRecharge = true;
                            new RxPermissions(getActivity()).request(Manifest.permission.READ_PHONE_STATE).subscribe(aBoolean -> {
                                if (aBoolean) {
                                    BaseApplication.user.setCardNum(mCardNum);
                                    ActivityUtils.startActivity(RechargeActivity.class);
                                } else {
                                    ToastUtils.showLong("用户开启权限后才能充值");
                                }
                            });


                        } else {
                            ToastUtils.showShort("卡片状态错误" + body.getData().getCardStatus());
                        }
                    }
                });


    }

    /**
     * True only for a reply of at least four characters ending in 9000. Null, short replies and
     * the empty string from a failed sendAPDU are failures; 12349000 passes, 1234 does not.
     */
    private boolean isSuccess(String res) {
        return res != null && res.length() >= 4 && res.substring(res.length() - 4, res.length()).equals("9000");
    }

    /**
     * Fetches the e-wallet balance as raw JSON. A messageStatus of 00 puts the data text into
     * surplus; any other status, an empty body or a request error shows a toast.
     */
    private void getBalance() {
        OkGo.<String>get("https://app.example/centurioncard/ewallet/getBalance")
                .params("userid", BaseApplication.user.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (surplus == null) return; // home was left before the answer: its views are unbound
                        if (response.body() != null) {
                            WalletModel model = Convert.fromJson(response.body(), WalletModel.class);
                            if (model.getMessageStatus().equals("00")) {
                                surplus.setText(model.getData());


                            } else {
                                ToastUtils.showShort("钱包查询失败");
                            }


                        } else {
                            ToastUtils.showShort("返回为空");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShort("请求出错");
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
}
