package com.jc.hjc_android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class CommonUtils {
    private static final int MIN_CLICK_INTERVAL = 500;
    private static final int MAX_IMAGE_SIDE = 1280;
    private static long lastClickTime = -1;

    /**
     * true when called again within 500 ms of the last accepted click; the first call is never fast.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean containsEmoji(String source) {
        if (source == null) return false;
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (isEmoji(cp)) return true;
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // pictographs, emoticons, transport, flags
                || (cp >= 0x2600 && cp <= 0x27BF) // misc symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF) // misc technical (watch, hourglass ...)
                || (cp >= 0x2B00 && cp <= 0x2BFF) // arrows, stars
                || cp == 0xFE0F || cp == 0x200D || cp == 0x20E3;
    }

    /**
     * Masks the middle of an ID number with '*': keeps the first 4 (3 for short values) and the
     * last 4 characters. Values too short to mask are returned as they are.
     */
    public static String getHideStr(String str) {
        if (str == null) return "";
        int head = str.length() > 11 ? 4 : 3;
        int tail = 4;
        if (str.length() <= head + tail) return str;
        StringBuilder sb = new StringBuilder(str.substring(0, head));
        for (int i = head; i < str.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - tail)).toString();
    }

    /**
     * Loads the image file (scaled down to at most 1280 px a side), compresses it as JPEG and
     * returns the Base64 text, or null when the file is not a readable image.
     */
    public static String bitmapToString(String filePath) {
        if (filePath == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
