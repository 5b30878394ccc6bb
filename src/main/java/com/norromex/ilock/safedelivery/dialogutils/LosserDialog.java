package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Asks whether to leave the certification: positive leaves, negative stays.
 */
public class LosserDialog extends BaseTipsDialog {

    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;

    public LosserDialog(Context context) {
        super(context, R.layout.dialog_losser);
    }

    public LosserDialog setPositiveListener(OnPositiveListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public LosserDialog setNegativeListener(OnNegativeListener listener) {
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
        void onClick(LosserDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(LosserDialog dialog);
    }
}
