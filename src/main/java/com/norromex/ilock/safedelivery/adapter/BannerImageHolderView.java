/*
 * ConvenientBanner page holder: createView makes one ImageView that stretches to fill the page,
 * and UpdateUI loads the page's image address into that view with Glide.
 */
package com.norromex.ilock.safedelivery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * One banner page: an image view that loads the page's image address with Glide.
 */
public class BannerImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY ignores the image's aspect ratio, so every page is filled edge to edge.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).into(imageView);
    }
}
