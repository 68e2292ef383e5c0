/* Stand-in for blankj utilcode 1.x (com.blankj.utilcode.util), written for this project: only the members the app calls. */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads and writes the app's "spUtils" SharedPreferences file. */
public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance() {
        return new SPUtils(Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** "" when absent. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /** false when absent. */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }
}
