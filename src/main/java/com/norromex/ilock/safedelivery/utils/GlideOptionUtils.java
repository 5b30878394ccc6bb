/*
 * Shared Glide request options that fill the target with flat grey while loading and on error;
 * they differ only in crop, centre-crop for large images and circle-crop for avatars.
 */
package com.norromex.ilock.safedelivery.utils;

import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载选项
 */
public class GlideOptionUtils {

    /**
     * Opaque ARGB colour; each call makes new ColorDrawable objects from it.
     */
    private static final int PLACEHOLDER_COLOR = 0xFFCACDD0;

    /**
     * 大图（证件照、拍照等）
     */
    public static RequestOptions GlideLargeImg() {
        return new RequestOptions()
                .centerCrop()
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .error(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    /**
     * 圆形头像
     */
    public static RequestOptions GlideHeadImg() {
        return new RequestOptions()
                .circleCrop()
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .error(new ColorDrawable(PLACEHOLDER_COLOR));
    }
}
