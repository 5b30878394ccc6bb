/*
 * Empties the app's internal cache directory by deleting each entry depth-first, and leaves the
 * cache directory itself in place.
 */
package com.norromex.ilock.safedelivery.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /**
     * 清除本应用内部缓存（/data/data/包名/cache）
     */
    public static void cleanInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    private static void deleteFile(File file) {
        // Children go first because File.delete cannot remove a non-empty directory; a plain file
        // has null children and is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
