/*
 * Starts an APK update download from an UpdateModel: each call builds a new configuration, then
 * fills the manager from DownloadManager.getInstance with the APK details and calls download.
 * UpdateUtil itself is a lazily created single instance that keeps the last manager it used.
 */
package com.jc.hjc_android.utils.update.utils;

import android.app.Activity;

import com.jc.hjc_android.R;
import com.jc.hjc_android.model.UpdateModel;
import com.jc.hjc_android.utils.update.config.UpdateConfiguration;
import com.jc.hjc_android.utils.update.listener.OnDownloadListenerAdapter;
import com.jc.hjc_android.utils.update.manager.DownloadManager;

public final class UpdateUtil {
    private static UpdateUtil updateUtil;
    private DownloadManager manager;

    public static UpdateUtil getInstance() {
        if (updateUtil == null) {
            updateUtil = new UpdateUtil();
        }
        return updateUtil;
    }

    public void update(Activity context, UpdateModel model, OnDownloadListenerAdapter listener) {
        // Forced upgrade is on only when the model's type equals 1; any other type leaves the
        // update optional. The given listener receives the download callbacks.
        UpdateConfiguration configuration
                = new UpdateConfiguration()
                //输出错误日志
                .setEnableLog(true)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                //设置按钮文字的颜色
                .setDialogButtonTextColor(-1)
                //是否显示通知栏进度
                .setShowNotification(true)
                //是否提示后台下载toast
                .setShowBgdToast(false)
                //设置强制更新
                .setForcedUpgrade(model.getType() == 1)
                //下载回调
                .setOnDownloadListener(listener);

        this.manager = DownloadManager.getInstance(context);
        // Only the APK URL and version code come from the model; the file name, version name and
        // description are fixed text.
        this.manager.setApkName("7芯手机卡.apk")
                .setApkUrl(model.getFilePath())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setApkVersionName("4.4.5")
                .setApkDescription("1、更改了APP的应用更新方式。\n2、解决了一些BUG。")
                .setApkVersionCode(model.getAndroidVersion())
                .download();
    }
}
