/*
 * Opens the dialer with the number filled in through ACTION_DIAL, which needs no call permission
 * and does not place the call itself.
 */
package com.norromex.ilock.safedelivery.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CommenUtils {

    /**
     * 打开拨号界面并填入号码
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
