package com.jc.hjc_android.common.app;

/**
 * Result of an APDU (or APDU list) sent through DcsManager.
 */
public interface DcsListener {
    void success(String result);

    void fail(String result);
}
