/*
 * Wraps android.util.Log so that each call is dropped while one static flag is off; the flag
 * starts on and is shared by every caller in the process.
 */
package com.jc.hjc_android.utils.update.utils;

import android.util.Log;

public final class LogUtil {

    private static boolean enabled = true;

    public static void enable(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void e(String tag, int msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, float msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    /**
     * Non-String values are turned to text with String.valueOf, so a null Long is logged as "null"
     * instead of throwing.
     */
    public static void e(String tag, Long msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, double msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, boolean msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }
}
