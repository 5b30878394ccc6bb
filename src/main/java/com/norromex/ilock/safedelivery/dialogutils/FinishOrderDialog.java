/*
 * Only stores the two listeners, which the base class calls on taps; the order number is put in
 * with the inherited setTitle before show.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Asks whether to finish an order: the title is the order number; negative confirms, positive
 * cancels.
 */
public class FinishOrderDialog extends BaseTipsDialog<FinishOrderDialog> {

    public FinishOrderDialog(Context context) {
        super(context, R.layout.dialog_finish_order);
    }

    public FinishOrderDialog setPositiveListener(OnPositiveListener listener) {
        // The button texts come from the layout, so unlike ColorDialog this setter takes no text.
        mPositiveListener = listener;
        return this;
    }

    public FinishOrderDialog setNegativeListener(OnNegativeListener listener) {
        mNegativeListener = listener;
        return this;
    }

    public interface OnPositiveListener extends Listener<FinishOrderDialog> {
    }

    public interface OnNegativeListener extends Listener<FinishOrderDialog> {
    }
}
