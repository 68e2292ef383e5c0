/*
 * Empty bodies for every download callback, so subclasses override only what they need;
 * DownloadManager falls back to it when no listener is set.
 */
package com.jc.hjc_android.utils.update.listener;

import java.io.File;

/**
 * 空实现，只需重写关心的回调。
 */
public class OnDownloadListenerAdapter implements OnDownloadListener {

    @Override
    public void start() {
    }

    @Override
    public void downloading(int max, int progress) {
    }

    @Override
    public void done(File apk) {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void error(Exception e) {
    }
}
