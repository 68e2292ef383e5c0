/*
 * Compares the server's version code with the installed one, shows an update dialog when the
 * server's is higher, and on confirmation downloads the package on a background thread, then opens
 * the installer. Settings arrive through chained setters on one shared instance before download()
 * is called; download() leads to showUpdateDialog(), whose upgrade button runs startDownload().
 * Progress, completion and failure reach the OnDownloadListener and an optional notification
 * through a main-looper Handler.
 */
package com.jc.hjc_android.utils.update.manager;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.Toast;

import com.jc.hjc_android.utils.update.config.UpdateConfiguration;
import com.jc.hjc_android.utils.update.listener.OnDownloadListener;
import com.jc.hjc_android.utils.update.listener.OnDownloadListenerAdapter;
import com.jc.hjc_android.utils.update.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 应用更新：版本号比本机新时弹框，“升级”后下载安装包并打开安装界面。
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final int NOTIFICATION_ID = 1;
    /**
     * Shared instance whose fields keep their values between checks, so earlier settings carry
     * over unless set again.
     */
    private static DownloadManager manager;

    private Context context;
    private String apkName;
    private String apkUrl;
    private int smallIcon;
    private boolean showNewerToast;
    private UpdateConfiguration configuration;
    private String apkVersionName = "";
    private String apkDescription = "";
    private int apkVersionCode;

    public static DownloadManager getInstance(Context context) {
        // Each call replaces the stored context; it must be able to host an AlertDialog, which
        // showUpdateDialog builds from it.
        if (manager == null) manager = new DownloadManager();
        manager.context = context;
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public void download() {
        // Defaults are filled in here so later methods can read configuration without null checks.
        if (configuration == null) configuration = new UpdateConfiguration();
        LogUtil.enable(configuration.isEnableLog());
        int current = currentVersionCode();
        LogUtil.d(TAG, "server versionCode " + apkVersionCode + ", app versionCode " + current);
        // Example: server 12 and app 11 shows the dialog; server 11 and app 11 only shows a toast,
        // and only when showNewerToast is set.
        if (apkVersionCode > current) {
            showUpdateDialog();
        } else if (showNewerToast) {
            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private int currentVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Unreadable package info counts as version 0, so any positive server code is treated
            // as newer.
            return 0;
        }
    }

    private void showUpdateDialog() {
        boolean forced = configuration.isForcedUpgrade();
        // A forced upgrade makes the dialog non-cancelable and omits the cancel button, leaving
        // only the upgrade button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本" + apkVersionName)
                .setMessage(apkDescription)
                .setCancelable(!forced)
                .setPositiveButton("升级", (dialog, which) -> startDownload());
        if (!forced) builder.setNegativeButton("取消", null);
        // Colours are set after show() because AlertDialog creates its buttons on show; the
        // negative button is null when the upgrade is forced, hence the null check.
        AlertDialog dialog = builder.show();
        int color = configuration.getDialogButtonTextColor();
        if (color != -1) {
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                if (button != null) button.setTextColor(color);
            }
        }
    }

    private void startDownload() {
        // The empty adapter lets the download code call the listener without null checks.
        final OnDownloadListener listener = configuration.getOnDownloadListener() != null
                ? configuration.getOnDownloadListener() : new OnDownloadListenerAdapter();
        final Handler main = new Handler(Looper.getMainLooper());
        final Context appContext = context.getApplicationContext();
        // The external cache can be null when it is unavailable; the internal cache is used in
        // that case.
        File dir = appContext.getExternalCacheDir() != null ? appContext.getExternalCacheDir() : appContext.getCacheDir();
        final File apk = new File(dir, apkName);
        final String url = apkUrl;
        if (configuration.isShowBgdToast()) Toast.makeText(context, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        // 通知栏进度：下载中一条通知，下载完成或失败时移除
        final NotificationManager notifications = configuration.isShowNotification()
                ? (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE) : null;
        // From API 26 a notification needs a channel; TAG serves as both the channel id and the
        // builder's channel id.
        if (notifications != null && Build.VERSION.SDK_INT >= 26) {
            notifications.createNotificationChannel(new NotificationChannel(TAG, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        // Built even when notifications are off, but used only when notifications is non-null, and
        // changed only inside main-thread posts.
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(appContext, TAG)
                .setSmallIcon(smallIcon).setContentTitle("正在下载新版本" + apkVersionName).setOngoing(true).setOnlyAlertOnce(true);
        listener.start();
        new Thread(() -> {
            try {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                try {
                    ResponseBody body = response.body();
                    // A failed status or a missing body becomes an IOException, which the catch
                    // below turns into file deletion and error().
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    final int max = (int) body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int total = 0, lastPercent = -1, n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            total += n;
                            // 每变化 1% 回调一次
                            int percent = max > 0 ? (int) (total * 100L / max) : -1;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                // A final copy is needed because the lambda runs later while total
                                // keeps growing.
                                final int progress = total;
                                main.post(() -> {
                                    listener.downloading(max, progress);
                                    if (notifications != null) {
                                        // A max of 0 or below means the length is unknown, so the
                                        // bar is shown as indeterminate.
                                        notifications.notify(NOTIFICATION_ID, notification.setProgress(max, progress, max <= 0).build());
                                    }
                                });
                            }
                        }
                    }
                } finally {
                    // Releases the connection on both success and failure; the file stream is
                    // already closed by then, so done() gets a complete file.
                    response.close();
                }
                LogUtil.d(TAG, "apk downloaded: " + apk.getAbsolutePath());
                // The notification is removed and done() gets the file before the installer opens.
                main.post(() -> {
                    if (notifications != null) notifications.cancel(NOTIFICATION_ID);
                    listener.done(apk);
                    if (configuration.isJumpInstallPage()) install(appContext, apk, listener);
                });
            } catch (Exception e) {
                LogUtil.e(TAG, "download failed: " + e);
                apk.delete();
                main.post(() -> {
                    if (notifications != null) notifications.cancel(NOTIFICATION_ID);
                    listener.error(e);
                });
            }
        }).start();
    }

    private static void install(Context context, File apk, OnDownloadListener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // from Android 7 a file may leave the app only as a content: URI (the manifest's FileProvider)
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because context is the application context, not an Activity; the
        // read grant lets the installer open the content: URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // A failure to start, such as no activity for the intent, is reported through error()
            // instead of being thrown.
            listener.error(e);
        }
    }
}
