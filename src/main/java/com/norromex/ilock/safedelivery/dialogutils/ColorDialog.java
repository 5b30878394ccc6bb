/*
 * Set up by chaining its setters on a new instance before show; the base class passes taps on each
 * button to the listener stored here.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Two-button dialog whose title is the message; each listener setter also gives its button text.
 */
public class ColorDialog extends BaseTipsDialog<ColorDialog> {

    public ColorDialog(Context context) {
        super(context, R.layout.dialog_color);
    }

    public ColorDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        // The text is set at once, even when listener is null, which leaves a labelled button that
        // does nothing.
        setText(R.id.tv_positive, text);
        mPositiveListener = listener;
        return this;
    }

    public ColorDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        setText(R.id.tv_negative, text);
        mNegativeListener = listener;
        return this;
    }

    public interface OnPositiveListener extends Listener<ColorDialog> {
    }

    public interface OnNegativeListener extends Listener<ColorDialog> {
    }
}
