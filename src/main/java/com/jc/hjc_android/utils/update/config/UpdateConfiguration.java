/*
 * Holds the options DownloadManager reads while it checks, downloads and installs an update:
 * logging, opening the installer after download, the dialog button text colour, the progress
 * notification, the background-download toast, forced upgrade and the progress listener. Each
 * setter returns the same object so settings can be chained, and each getter returns its field
 * unchanged.
 */
package com.jc.hjc_android.utils.update.config;

import com.jc.hjc_android.utils.update.listener.OnDownloadListener;

/**
 * 更新下载的配置。
 */
public class UpdateConfiguration {
    private boolean enableLog = true;
    private boolean jumpInstallPage = true;
    /**
     * -1 keeps the default button colour; any other value, such as an ARGB colour int, is applied
     * to both dialog buttons after the dialog is shown.
     */
    private int dialogButtonTextColor = -1;
    private boolean showNotification = true;
    private boolean showBgdToast = true;
    /**
     * False by default; when true the update dialog cannot be cancelled and has no cancel button.
     */
    private boolean forcedUpgrade;
    /**
     * Null by default, in which case the download reports to an empty listener.
     */
    private OnDownloadListener onDownloadListener;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    /** -1 表示用默认颜色 */
    public UpdateConfiguration setDialogButtonTextColor(int color) {
        this.dialogButtonTextColor = color;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        this.showBgdToast = showBgdToast;
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    public int getDialogButtonTextColor() {
        return dialogButtonTextColor;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isShowBgdToast() {
        return showBgdToast;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    public OnDownloadListener getOnDownloadListener() {
        return onDownloadListener;
    }
}
