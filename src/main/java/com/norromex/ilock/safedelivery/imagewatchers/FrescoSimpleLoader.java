/*
 * Adapts Fresco to the viewer's Loader contract: createImageView makes a drawee that fits the
 * whole picture inside the page, and load attaches a controller for the URI whose listener reports
 * the final outcome through the callback, which the helper uses to stop or fail the loading view.
 */
package com.norromex.ilock.safedelivery.imagewatchers;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Loads the viewer's pictures with Fresco (Fresco.initialize must have run).
 */
public class FrescoSimpleLoader implements ImageWatcherHelper.Loader {

    @Override
    public View createImageView(Context context) {
        SimpleDraweeView draweeView = new SimpleDraweeView(context);
        // FIT_CENTER scales the whole picture to fit inside the view and keeps its proportions, so
        // nothing is cropped.
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        return draweeView;
    }

    @Override
    public void load(View imageView, Uri uri, final ImageWatcherHelper.LoadCallback callback) {
        // The cast holds only for views made by createImageView.
        SimpleDraweeView draweeView = (SimpleDraweeView) imageView;
        // Each call installs a new controller, so loading a different URI into the same view
        // replaces the previous request.
        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        callback.onLoaded();
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        callback.onFailed();
                    }
                })
                .build());
    }
}
