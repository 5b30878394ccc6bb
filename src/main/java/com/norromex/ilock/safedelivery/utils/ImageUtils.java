/*
 * Lazily created singleton that decodes an image file at a power-of-two sample size, so that
 * neither side exceeds 480 by 800.
 */
package com.norromex.ilock.safedelivery.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩
 */
public class ImageUtils {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    private static ImageUtils instance;

    public static ImageUtils getIntance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * 按比例缩小读取图片（不超过 480x800），读取失败返回 null
     */
    public Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the dimensions and allocates no pixels.
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_WIDTH
                || options.outHeight / sampleSize > MAX_HEIGHT) {
            // For a 2000x3000 photo, 2 gives 1000x1500 and 4 gives 500x750, both too large, while
            // 8 gives 250x375, which fits, so 8 is used.
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(srcPath, options);
    }
}
