package com.talnevo.bus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences store (file "bus_sp"): the logged-in user, search history, the
 * chosen region and the privacy-consent flag. init must run first (BusApplication.onCreate).
 */
public class SPUtils {

    private static final String FILE_NAME = "bus_sp";
    private static SharedPreferences sp;

    public static void init(Context context) {
        // Keeps the application context, so no activity is held.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores a Boolean as a boolean; any other value as its toString(). */
    public static void put(String key, Object value) {
        // Throws when init has not run, or when value is null.
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Numbers come back only as Strings through getString, so the reader must parse them.
            editor.putString(key, value.toString());
        }
        // apply returns before the write reaches disk.
        editor.apply();
    }

    /** The stored String, or null when the key is unset. */
    public static String getString(String key) {
        return sp.getString(key, null);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // A key that was stored as a String makes this throw ClassCastException.
        return sp.getBoolean(key, defValue);
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
