/*
 * Shows a web page in an in-app web view, taking its title and address from a WebModel stored
 * under the "URL" extra by one of the start helpers. initData shortens the title, configures the
 * view and installs a client that routes some URLs. Custom app schemes go to other apps, one
 * address prefix is treated as a payment return that finishes with result code 1000 and the order
 * id, and everything else loads normally. Back and the back key step through page history first.
 * When no history is left, closeH5 either finishes or, for pages opened with the goHome flag,
 * moves to the next app screen through goApp.
 */
package com.jc.hjc_android.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jc.hjc_android.R;
import com.jc.hjc_android.common.app.BaseApplication;
import com.jc.hjc_android.model.WebModel;
import com.jc.hjc_android.widget.NoScrollWebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebActivity extends BaseActivity {

    /**
     * Extra key for the order id that is passed in and handed back on the payment-return path.
     */
    public static final String ORDERID = "orderid";
    public static final String url = "URL";

    @BindView(R.id.webview)
    NoScrollWebView webView;


    /**
     * Opens with goHome unset, so closing the page just finishes; context is used only to build
     * the Intent.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        WebModel webModel = new WebModel();
        webModel.setTitle(title);
        webModel.setUrl(url);
        intent.putExtra("URL", webModel);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Casts context to Activity, so callers must pass an Activity; it receives results for request
     * code 1000.
     */
    public static void startForResult(Context context, String title, String url,String orderId) {
        Intent intent = new Intent(context, WebActivity.class);
        WebModel webModel = new WebModel();
        webModel.setTitle(title);
        webModel.setUrl(url);
        intent.putExtra("URL", webModel);
        intent.putExtra(ORDERID, orderId);
        ActivityUtils.startActivityForResult((Activity) context,intent,1000);
    }

    /**
     * isH5 becomes WebModel's goHome flag, which makes closeH5 go through goApp; SplashActivity
     * passes true.
     */
    public static void start(Context context, String title, String url,boolean isH5) {
        Intent intent = new Intent(context, WebActivity.class);
        WebModel webModel = new WebModel();
        webModel.setTitle(title);
        webModel.setUrl(url);
        webModel.setGoHome(isH5);
        intent.putExtra("URL", webModel);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Same routing as the splash screen but without the saved-city check: guide when the
     * first-open flag is unset, login without a user, otherwise home.
     */
    private void goApp() {
        Intent intent = new Intent();
        if (SPUtils.getInstance().getBoolean("FirstOpen")) {
            if (BaseApplication.user == null) {
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(this, HomeActivity.class);
                startActivity(intent);
            }


        } else {
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
        }
        finish();
    }


    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView mSubTitle;

    /**
     * Copied from the WebModel; decides whether closeH5 routes on or just finishes.
     */
    private boolean isGoHome;

    /**
     * Null when the page was started without the order-id extra.
     */
    private String orderId;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mSubTitle.setText("关闭");
        mSubTitle.setVisibility(View.GONE);

        // Requires the intent to carry a WebModel under "URL", as all three start helpers do.
        WebModel webModel = getIntent().getExtras().getParcelable("URL");

        orderId = getIntent().getStringExtra(ORDERID);


        String title = webModel.getTitle();

        isGoHome = webModel.isGoHome();


        // Titles over ten characters are cut to ten plus "...", e.g. a 14-character title shows
        // its first 10 characters and an ellipsis; null passes through unchanged.
        if (title != null && title.length() > 10) {
            title = title.substring(0, 10) + "...";
        }

        mTitle.setText(title);


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Each load fetches from the network instead of reusing cached responses.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setDomStorageEnabled(true);


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Cancelling makes any page with a certificate error stop loading instead of
                // proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no hit-test result, any non-empty URL is loaded here directly, so the
                // scheme checks below only see URLs that have one.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                    view.loadUrl(url);
                    return true;
                }

                // App schemes go to whichever app handles ACTION_VIEW; if none can take them, the
                // exception is logged and the page stays as it is.
                if (url.startsWith("weixin://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        LogUtils.e("未检测到微信客户端" + e.getMessage());
                    }
                    return true;
                } else if (url.startsWith("openapp.jdmobile://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        LogUtils.e("未检测到京东客户端" + e.getMessage());
                    }
                    return true;
                } else if (url.startsWith("https://h5.m.taobao.com")) {//淘宝H5
                    // For this web prefix the store app is opened on its detail screen only when
                    // its package is installed, and the page also loads here; otherwise only a log
                    // line is written.
                    boolean isInstalled = checkPackage(WebActivity.this, "com.taobao.taobao");
                    if (isInstalled) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                        startActivity(intent);
                        view.loadUrl(url);
                    } else {
                        LogUtils.e("未检测到淘宝客户端");
                    }
                    return true;
                } else if (url.startsWith("https://pay.back.ok.com")) {
                    Intent intent = new Intent();
                    setResult(1000, intent);
                    intent.putExtra(ORDERID, orderId);
                    finish();
                    return true;
                } else if (url.startsWith("tbopen://")) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.e("未检测到淘宝客户端" + e.getMessage());
                    }
                    return true;
                } else {
                    // Any other URL gets the client's default handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        });


        webView.loadUrl(webModel.getUrl());


    }


    /**
     * Returns false for a null or empty name; otherwise it asks PackageManager for the app info
     * and maps NameNotFoundException to false.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers stops JavaScript timers for every web view in the process, so onResume must
        // call resumeTimers.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // 恢复pauseTimers状态
        webView.resumeTimers();

    }

    @Override
    protected void onDestroy() {

        // The field is nulled after destroy, so no handler may touch webView after this point.
        webView.destroy();

        webView = null;

        super.onDestroy();
    }


    @Override
    protected int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_web;
    }


    private void closeH5() {
        // goHome pages continue through goApp, which also finishes this screen; other pages just
        // finish.
        if (isGoHome) {
            goApp();
        } else {
            finish();
        }
    }

    @OnClick({R.id.title_back, R.id.sub_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // History goes back a step first; the page is closed only when no history is left.
                if (webView.canGoBack()) {
                    webView.goBack();

                } else {
                    closeH5();
                }
                break;
            case R.id.sub_title:
                closeH5();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key gets the same history-first handling and is consumed in both
        // cases, so the default back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();

            } else {
                closeH5();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
