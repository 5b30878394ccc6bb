/*
 * Switches the status bar to dark icons from API 23 on, and optionally tints the bar from API 21
 * on with a colour whose opacity comes from a 0 to 1 transparency value.
 */
package com.norromex.ilock.safedelivery.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Dark status-bar icons on a light status bar.
 */
public class Status_BarUtil {

    public static void darkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // The flag is ORed into the existing bits, so visibility flags set elsewhere survive.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void darkMode(Activity activity, int color, float alpha) {
        darkMode(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Here alpha means transparency: 0.2 gives round(255 × 0.8) = 204 opacity, and 1 gives
            // a fully transparent bar. The colour's own alpha is dropped and only its RGB is kept.
            int a = Math.round(255 * (1 - alpha));
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
        }
    }
}
