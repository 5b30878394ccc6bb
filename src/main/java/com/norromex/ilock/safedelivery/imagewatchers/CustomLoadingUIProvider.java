/*
 * Implements the viewer's loading hooks with one white TextView per page: the helper creates it,
 * calls start when loading begins, then stop on success or fail on error.
 */
package com.norromex.ilock.safedelivery.imagewatchers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

/**
 * The viewer's loading UI: a line of text while a picture loads, another when it fails.
 */
public class CustomLoadingUIProvider implements ImageWatcherHelper.LoadingUIProvider {

    @Override
    public View initialView(Context context) {
        TextView textView = new TextView(context);
        // White, so the text shows on the viewer's black background.
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    /**
     * The casts in start and fail hold because the view always comes from initialView, which makes
     * a TextView.
     */
    @Override
    public void start(View loadView) {
        ((TextView) loadView).setText(R.string.image_watcher_loading);
        loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop(View loadView) {
        // Only hides the view; fail makes it visible again if a later load fails.
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void fail(View loadView) {
        ((TextView) loadView).setText(R.string.image_watcher_failed);
        loadView.setVisibility(View.VISIBLE);
    }
}
