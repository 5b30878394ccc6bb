/*
 * Holds the two listeners that the base class calls on a tap of the matching button; nothing here
 * dismisses on those taps, so the dialog stays open unless a listener closes it.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Asks whether to leave the certification: positive leaves, negative stays.
 */
public class LosserDialog extends BaseTipsDialog<LosserDialog> {

    public LosserDialog(Context context) {
        super(context, R.layout.dialog_losser);
    }

    public LosserDialog setPositiveListener(OnPositiveListener listener) {
        // A null listener makes the positive tap do nothing.
        mPositiveListener = listener;
        return this;
    }

    public LosserDialog setNegativeListener(OnNegativeListener listener) {
        mNegativeListener = listener;
        return this;
    }

    public interface OnPositiveListener extends Listener<LosserDialog> {
    }

    public interface OnNegativeListener extends Listener<LosserDialog> {
    }
}
