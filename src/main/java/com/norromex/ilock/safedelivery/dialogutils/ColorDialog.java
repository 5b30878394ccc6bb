package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Two-button dialog whose title is the message; each listener setter also gives its button text.
 */
public class ColorDialog extends BaseTipsDialog {

    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;

    public ColorDialog(Context context) {
        super(context, R.layout.dialog_color);
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(R.id.tv_title, title);
    }

    public ColorDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        setText(R.id.tv_positive, text);
        mPositiveListener = listener;
        return this;
    }

    public ColorDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        setText(R.id.tv_negative, text);
        mNegativeListener = listener;
        return this;
    }

    @Override
    void onPositive() {
        if (mPositiveListener != null) {
            mPositiveListener.onClick(this);
        }
    }

    @Override
    void onNegative() {
        if (mNegativeListener != null) {
            mNegativeListener.onClick(this);
        }
    }

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }
}
