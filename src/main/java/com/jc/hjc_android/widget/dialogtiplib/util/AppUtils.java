/*
 * Keeps the application context in a static field, never an Activity context.
 */
package com.jc.hjc_android.widget.dialogtiplib.util;

import android.content.Context;

/**
 * 保存应用的 Context，供提示框库使用。
 */
public class AppUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
