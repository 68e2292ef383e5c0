/*
 * Sets up process-wide state when the app starts: multidex support, crash reporting, the OkGo HTTP
 * stack, the Bluetooth SDK, UI utilities, the chat SDK, the image picker and pull-to-refresh
 * defaults. The results land in public static fields (activityManager, user, bus, application)
 * that other code reads directly, so they are only filled once onCreate has run, and application
 * is set last. Network requests go through an OkHttpClient whose ApiDns resolver puts IPv4
 * addresses ahead of others. A lifecycle listener ties the chat service to activity visibility,
 * opening it on each activity start and closing it on each pause.
 */
package com.jc.hjc_android.common.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.view.Gravity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.jaeger.library.StatusBarUtil;
import com.jc.hjc_android.R;
import com.jc.hjc_android.manager.ActivityManager;
import com.jc.hjc_android.manager.BusManager;
import com.jc.hjc_android.model.User;
import com.jc.hjc_android.utils.Convert;
import com.jc.hjc_android.utils.EncryptUtils;
import com.jc.hjc_android.widget.dialogtiplib.util.AppUtils;
import com.jc.hjc_android.widget.imagepicker.ImagePicker;
import com.jc.hjc_android.widget.imagepicker.PickImgLoader;
import com.jc.hjc_android.widget.imagepicker.view.CropImageView;
import com.lorleza.BleQuasavex;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.bravefen.blesdk.MPSBLESDK;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.squareup.otto.Bus;
import com.tencent.bugly.crashreport.CrashReport;
import com.zxy.recovery.callback.RecoveryCallback;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class BaseApplication extends Application {
    public static ActivityManager activityManager;
    /**
     * Assigned at the very end of onCreate, so code run from earlier steps of onCreate that reads
     * this field sees null.
     */
    public static Application application;
    /**
     * Restored from the JSON stored under the "userInfo" preference key during onCreate; stays
     * null when that key is missing or empty.
     */
    public static User user;
    public static BleQuasavex bleData;
    public static Bus bus;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before classes outside the main dex are needed; it has
        // to happen here, ahead of onCreate, on Android releases without native multidex support.
        MultiDex.install(this);
    }

    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(1)
                .methodOffset(7)
                .tag("consult_app")
                .build();
        // Because isLoggable always returns false, this adapter accepts no messages, so Logger
        // calls print nothing through it; the tag and format strategy above only take effect if
        // that return value changes.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return false;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connection attempts give up after 20 s, while reads and writes allow 60 s; host lookups
        // go through ApiDns rather than the system's default address order.
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .dns(new ApiDns());
        HttpHeaders headers = new HttpHeaders();
        // The token header is the lowercased result of hashing a fixed string, computed once here,
        // so every request from every user carries the same value.
        headers.put("token", EncryptUtils.encryptMD5ToString("YOUR_TOKEN_SECRET").toLowerCase());
        headers.put("user-setting-type", "android");

        // Each request first delivers any cached response and then hits the network, retrying once
        // on failure; the client built above and both headers apply to all OkGo requests.
        OkGo.getInstance().init(this)                       //必须调用初始化
                .setCacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)             //全局统一缓存模式
                .setRetryCount(1)                               //全局统一超时重连次数
                .setOkHttpClient(builder.build())
                .addCommonHeaders(headers);
        AutoSizeConfig.getInstance().setCustomFragment(true);
        MPSBLESDK.getInstance().initialize(this);
        activityManager = new ActivityManager();

        // Utils.init must run before SPUtils is used below, since the blankj utilities take their
        // Context from it.
        Utils.init(this);
        // LogUtils output is also written to log files whose names start with the given prefix.
        LogUtils.getConfig().setLog2FileSwitch(true);
        LogUtils.getConfig().setFilePrefix("7X-cache");
        AppUtils.init(this);
        // A non-empty stored JSON string is parsed into the logged-in User; otherwise user is
        // explicitly reset to null.
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("userInfo"))) {
            user = Convert.fromJson(SPUtils.getInstance().getString("userInfo"), User.class);
        } else {
            user = null;
        }

        MQConfig.ui.backArrowIconResId = R.mipmap.backarrow;
        MQConfig.ui.titleTextColorResId = R.color.white;
        MQConfig.ui.rightChatBubbleColorResId = R.color.colorAccent;
        MQConfig.ui.titleBackgroundResId = R.color.colorAccent;
        // 初始化
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                //初始化成功
            }

            @Override
            public void onFailure(int code, String message) {
                //初始化失败
            }
        });

        bus = BusManager.getInstance();

//初始化imagepicker
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickImgLoader());   //设置图片加载器
        imagePicker.setMultiMode(false);   //选择单张
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //关闭裁剪功能
        imagePicker.setSaveRectangle(true); //设置裁剪后保存为矩形
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(800);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);//保存文件的高度。单位像素
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the chat screen gets its status bar tinted with colorAccent, matching the
                // title background set through MQConfig above.
                if (activity instanceof MQConversationActivity) {
                    StatusBarUtil.setColor(activity, getApplicationContext().getResources().getColor(R.color.colorAccent), 0);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Opened on every start and closed on every pause: when switching from screen A to
                // B, Android pauses A before starting B, so the service briefly closes and
                // reopens. An activity that is paused and resumed without being stopped stays
                // without the service until some activity starts again.
                MQManager.getInstance(getApplicationContext()).openMeiqiaService();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                MQManager.getInstance(getApplicationContext()).closeMeiqiaService();
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Every SmartRefreshLayout without its own header gets a Material spinner in the login
            // color with a header height of 100.
            layout.setPrimaryColorsId(R.color.login);//全局设置主题颜色
            layout.setHeaderHeight(100);
            return new MaterialHeader(context);

        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(20);
        });
        application = BaseApplication.this;
initLogger();
    }

    class ApiDns implements Dns {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            // A null hostname is rejected with the same exception type the Dns contract uses for
            // any lookup failure.
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            } else {
                try {
                    List<InetAddress> addresses = new ArrayList();
                    InetAddress[] allAddresses = InetAddress.getAllByName(hostname);

                    int count = allAddresses.length;

                    // IPv4 addresses are moved to the front
                    for (int i = 0; i < count; ++i) {
                        InetAddress inetAddress = allAddresses[i];
                        if (inetAddress instanceof Inet4Address) {
                            // Inserting each IPv4 address at index 0 moves it ahead of all others
                            // but reverses IPv4 order: [v4a, v6x, v4b] becomes [v4b, v4a, v6x],
                            // while IPv6 addresses keep their relative order.
                            addresses.add(0, inetAddress);
                        } else {
                            addresses.add(inetAddress);
                        }
                    }

                    return addresses;
                } catch (NullPointerException e) {
                    // A NullPointerException from the lookup is rewrapped so OkHttp receives an
                    // UnknownHostException it handles as a normal DNS failure, with the original
                    // kept as the cause.
                    UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour");
                    unknownHostException.initCause(e);
                    throw unknownHostException;
                }
            }
        }
    }

    /**
     * Every RecoveryCallback method here has an empty body, so any report delivered to this
     * callback is discarded.
     */
    @SuppressLint("TimberArgCount")
    static final class MyCrashCallback implements RecoveryCallback {

        @Override
        public void stackTrace(String exceptionMessage) {
        }

        @Override
        public void cause(String exceptionCause) {
        }

        @Override
        public void exception(String exceptionType, String exceptionClassName, String throwClassName, int throwLineNumber) {
        }

        @Override
        public void throwable(Throwable throwable) {
        }
    }
}
