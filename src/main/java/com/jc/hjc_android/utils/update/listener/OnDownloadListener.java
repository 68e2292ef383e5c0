/*
 * Callbacks for one download: start, progress in bytes, finished file, cancel and failure.
 */
package com.jc.hjc_android.utils.update.listener;

import java.io.File;

/**
 * 安装包下载的进度回调（主线程）。
 */
public interface OnDownloadListener {

    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Exception e);
}
