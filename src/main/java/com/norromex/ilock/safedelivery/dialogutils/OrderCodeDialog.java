/*
 * Adds only two listener setters to the base class; the confirm listener receives this dialog, so
 * it can reach et_code through findViewById on it.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Asks for an order's pick-up or receipt code: the title is the order number, the code is typed into
 * et_code, which the negative (confirm) listener reads; positive cancels.
 */
public class OrderCodeDialog extends BaseTipsDialog<OrderCodeDialog> {

    public OrderCodeDialog(Context context) {
        super(context, R.layout.dialog_order_code);
    }

    public OrderCodeDialog setPositiveListener(OnPositiveListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public OrderCodeDialog setNegativeListener(OnNegativeListener listener) {
        // The base class passes this dialog to the listener, which is how the typed code is
        // reached.
        mNegativeListener = listener;
        return this;
    }

    public interface OnPositiveListener extends Listener<OrderCodeDialog> {
    }

    public interface OnNegativeListener extends Listener<OrderCodeDialog> {
    }
}
