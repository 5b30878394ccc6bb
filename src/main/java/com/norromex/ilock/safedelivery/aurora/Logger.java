/*
 * Thin wrapper that passes debug and warning messages straight to android.util.Log under the given
 * tag.
 */
package com.norromex.ilock.safedelivery.aurora;

import android.util.Log;

/**
 * 推送相关日志
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
