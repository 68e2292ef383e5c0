/* Stand-in for blankj utilcode 1.x (com.blankj.utilcode.util), written for this project: only the members the app calls. */
package com.blankj.utilcode.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Logs to android.util.Log, tagged with the calling class. The file settings are kept but no file is written. */
public final class LogUtils {
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, format(contents));
    }

    public static void i(Object... contents) {
        log(Log.INFO, format(contents));
    }

    public static void e(Object... contents) {
        log(Log.ERROR, format(contents));
    }

    /** Pretty-prints the text when it is a JSON object or array, else logs it as it is. */
    public static void json(String json) {
        String text = json == null ? "null" : json.trim();
        try {
            if (text.startsWith("{")) text = new JSONObject(text).toString(4);
            else if (text.startsWith("[")) text = new JSONArray(text).toString(4);
        } catch (JSONException ignored) {
            // not JSON: log as given
        }
        log(Log.DEBUG, text);
    }

    private static String format(Object... contents) {
        if (contents == null) return "null";
        if (contents.length == 1) return toString(contents[0]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) sb.append('\n');
            sb.append("args[").append(i).append("] = ").append(toString(contents[i]));
        }
        return sb.toString();
    }

    private static String toString(Object o) {
        if (o instanceof Throwable) return Log.getStackTraceString((Throwable) o);
        return String.valueOf(o);
    }

    private static void log(int priority, String msg) {
        String tag = "LogUtils";
        for (StackTraceElement el : new Throwable().getStackTrace()) {
            if (!el.getClassName().equals(LogUtils.class.getName())) {
                String c = el.getClassName();
                c = c.substring(c.lastIndexOf('.') + 1);
                int inner = c.indexOf('$');
                tag = inner > 0 ? c.substring(0, inner) : c;
                break;
            }
        }
        Log.println(priority, tag, msg);
    }

    public static final class Config {
        private boolean log2FileSwitch;
        private String filePrefix = "util";

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        public Config setFilePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
            return this;
        }
    }
}
