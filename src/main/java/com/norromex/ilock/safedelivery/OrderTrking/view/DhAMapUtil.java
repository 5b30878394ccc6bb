/*
 * Builds a route-planning URI for one of three map apps and opens it with an ACTION_VIEW intent
 * pinned to that app's package, so only that app can handle it. isInstallByRead can be checked
 * first, because startActivity throws ActivityNotFoundException when the package is missing or has
 * no matching activity.
 */
package com.norromex.ilock.safedelivery.OrderTrking.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Navigation in the Baidu, AMap and Tencent map apps, started by their URI schemes (riding).
 */
public class DhAMapUtil {

    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String TENCENT_PACKAGE = "com.tencent.map";

    /**
     * An installed app has its data folder.
     */
    public static boolean isInstallByRead(String packageName) {
        // Returns true only when this process sees that folder path exist; nothing inside it is
        // read.
        return new File("/data/data/" + packageName).exists();
    }

    public static void openBaiduNavi(Context context, double startLat, double startLng, double endLat, double endLng) {
        // Coordinates go in as Java's default double text, so 30.5 and 114.25 give
        // origin=30.5,114.25; coord_type marks them as GCJ-02.
        String uri = "baidumap://map/direction?origin=" + startLat + "," + startLng
                + "&destination=" + endLat + "," + endLng
                + "&coord_type=gcj02&mode=riding";
        start(context, uri, BAIDU_PACKAGE);
    }

    public static void openGaoDeNavi(Context context, String endLat, String endLng) {
        // Only the destination is passed, so the app chooses the start; the caller's package name
        // goes in as sourceApplication.
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&dlat=" + endLat + "&dlon=" + endLng + "&dev=0&t=3";
        start(context, uri, GAODE_PACKAGE);
    }

    public static void openTencentMap(Context context, double startLat, double startLng, String startName,
                                      double endLat, double endLng, String endName) {
        String uri = "qqmap://map/routeplan?type=bike"
                + "&from=" + encode(startName) + "&fromcoord=" + startLat + "," + startLng
                + "&to=" + encode(endName) + "&tocoord=" + endLat + "," + endLng
                + "&referer=" + context.getPackageName();
        start(context, uri, TENCENT_PACKAGE);
    }

    private static String encode(String name) {
        // Place names are percent-encoded so spaces or & cannot break the query, and a null name
        // becomes an empty parameter.
        return name == null ? "" : Uri.encode(name);
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // A non-Activity context, such as the application's, can only start an activity in a new
        // task, so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
