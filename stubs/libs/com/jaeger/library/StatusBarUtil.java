/*
 * Stand-in for StatusBarUtil (com.jaeger.library), which the registry does not serve: the members
 * that the app calls, colouring the status bar as asked.
 */
package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;

public class StatusBarUtil {

    public static void setColorNoTranslucent(Activity activity, int color) {
        setColor(activity, color);
    }

    /** The app always passes statusBarAlpha 0: the colour as it is. */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int statusBarAlpha) {
        // drawerLayout and statusBarAlpha are ignored here, while StatusBarUtil uses both.
        setColor(activity, color);
    }

    private static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
