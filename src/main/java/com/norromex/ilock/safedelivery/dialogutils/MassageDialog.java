/*
 * Stores listeners for the base class to call and lets callers replace the button texts the layout
 * gives; the text setters return nothing, so they can't sit in a chain with the listener setters.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Message dialog: the title is the message, with a positive and a negative button whose texts the
 * caller may set. The callers make the negative button the action and the positive one cancel.
 */
public class MassageDialog extends BaseTipsDialog<MassageDialog> {

    public MassageDialog(Context context) {
        super(context, R.layout.dialog_massage);
    }

    public MassageDialog setPositiveListener(OnPositiveListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public MassageDialog setNegativeListener(OnNegativeListener listener) {
        mNegativeListener = listener;
        return this;
    }

    public void setPositiveText(String text) {
        // Writes the view directly, so it works before or after show and overrides the layout's
        // text.
        setText(R.id.tv_positive, text);
    }

    public void setNegativeText(String text) {
        setText(R.id.tv_negative, text);
    }

    public interface OnPositiveListener extends Listener<MassageDialog> {
    }

    public interface OnNegativeListener extends Listener<MassageDialog> {
    }
}
