/*
 * Typed get and put wrappers over one private preferences file, opened from the application
 * context on every call so callers need no Context of their own. Writes use apply, so a new value
 * can be read back at once from memory while the disk write finishes in the background.
 */
package com.norromex.ilock.safedelivery.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norromex.ilock.safedelivery.activity.AxsApplication;

/**
 * The app's one preferences file.
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "safedelivery";

    private static SharedPreferences prefs() {
        // Every helper goes through here, so renaming FILE_NAME leaves all previously stored
        // values behind in the old file.
        return AxsApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
