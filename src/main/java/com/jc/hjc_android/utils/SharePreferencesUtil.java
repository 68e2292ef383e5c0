/*
 * Reads and writes values in one private preferences file. Ints are stored directly. A list is
 * written with Java serialisation, Base64-encoded and stored as a string, and reading reverses
 * those steps. All writes use apply, so they return before the data reaches disk.
 */
package com.jc.hjc_android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Values in the app's own preferences file. Lists are kept as Base64 of Java serialisation, so
 * their items must be Serializable.
 */
public class SharePreferencesUtil {
    /**
     * Every method uses this one file name, so keys from all callers share one namespace.
     */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /** The stored list, or null when nothing (readable) is stored under key. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Context context, String key) {
        String text = sp(context).getString(key, null);
        if (text == null) return null;
        // The DEFAULT decode also accepts the NO_WRAP text that putList writes.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            // The cast is unchecked, so a list stored with another element type only fails later,
            // when an element is used.
            return (List<T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> void putList(Context context, String key, List<T> list) {
        // A null list removes the key, after which getList returns null.
        if (list == null) {
            sp(context).edit().remove(key).apply();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Copying into an ArrayList means an ArrayList is always written and read back,
            // whatever List type was passed.
            out.writeObject(new ArrayList<>(list));
        } catch (Exception e) {
            e.printStackTrace();
            // If writing fails, e.g. on an item that is not Serializable, the earlier stored value
            // is left as it was.
            return;
        }
        sp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }
}
