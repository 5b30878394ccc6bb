/*
 * Static helpers that read app and device facts from the Android framework and turn failures into
 * fixed fallbacks instead of exceptions. The two version getters share getPackageInfo, which
 * yields null when the package lookup fails, and each getter maps that null to 0 or an empty
 * string. The telephony getters catch SecurityException, so a missing phone-state permission gives
 * null or an empty string rather than a crash.
 */
package com.norromex.ilock.safedelivery.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备与应用信息
 */
public class RxDeviceTool {

    /**
     * 应用版本号（versionCode），取不到时为 0
     */
    public static int getAppVersionNo(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 应用版本名（versionName）
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getScreenWidth(Context context) {
        // Width in raw pixels from the context's resource display metrics, not in dp; the height
        // getter below works the same way.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设备序列号
     */
    public static String getUniqueSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * 品牌与型号
     */
    public static String getBuildBrandModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * 设备软件版本；没有读取手机状态的权限时为 null
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceSoftwareVersion(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A missing telephony service and a refused permission both give null here, unlike
            // getDeviceIdIMEI, which gives an empty string.
            return tm == null ? null : tm.getDeviceSoftwareVersion();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 设备 IMEI；取不到（无权限、无电话模块）时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIdIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = tm == null ? null : tm.getDeviceId();
            // A null id from the framework becomes "", so callers can compare or concatenate the
            // result without a null check.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 当前时间戳（毫秒）
     */
    public static String dateToStamp() {
        // Epoch milliseconds written as a decimal string; no date formatting happens.
        return String.valueOf(System.currentTimeMillis());
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only, and the NameNotFoundException branch is
            // the only source of the null that the version getters turn into defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
