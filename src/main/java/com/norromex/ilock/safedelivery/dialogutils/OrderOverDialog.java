/*
 * Holds two listeners that the base class calls; the message is put in with setTitle, which the
 * base class sends to tv_title.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Two-button question whose title is the message: positive cancels, negative confirms.
 */
public class OrderOverDialog extends BaseTipsDialog<OrderOverDialog> {

    public OrderOverDialog(Context context) {
        super(context, R.layout.dialog_order_over);
    }

    public OrderOverDialog setPositiveListener(OnPositiveListener listener) {
        // Passing null makes the cancel button inert, and the dialog then stays open on that tap.
        mPositiveListener = listener;
        return this;
    }

    public OrderOverDialog setNegativeListener(OnNegativeListener listener) {
        mNegativeListener = listener;
        return this;
    }

    public interface OnPositiveListener extends Listener<OrderOverDialog> {
    }

    public interface OnNegativeListener extends Listener<OrderOverDialog> {
    }
}
