/*
 * Storage helpers fix one APK download folder under the external storage root, which initFiles
 * creates and UpdateAppManager writes into, and extraUse reports whether that storage is mounted.
 * The version number comes from RxDeviceTool and is turned into a string.
 */
package com.norromex.ilock.safedelivery.updatadialog;

import android.content.Context;
import android.os.Environment;

import com.norromex.ilock.safedelivery.utils.RxDeviceTool;

import java.io.File;

public class SysUtils {

    /**
     * 安装包下载目录
     */
    static File getApkDir() {
        return new File(Environment.getExternalStorageDirectory(), "safedelivery/apk");
    }

    /**
     * 外部存储是否可用
     */
    public static boolean extraUse() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 建立应用的目录（含安装包下载目录）
     */
    public static void initFiles() {
        File apkDir = getApkDir();
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
    }

    /**
     * 应用版本号（versionCode）的字符串
     */
    public static String getVersionCode(Context context) {
        return String.valueOf(RxDeviceTool.getAppVersionNo(context));
    }
}
