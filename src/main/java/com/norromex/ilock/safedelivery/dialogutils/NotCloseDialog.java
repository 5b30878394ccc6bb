/*
 * Shows a message above a single button whose tap goes to the stored listener.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * One-button notice showing a message. Neither the back key nor an outside touch closes it, only
 * its button (through the caller's listener).
 */
public class NotCloseDialog extends BaseTipsDialog<NotCloseDialog> {

    public NotCloseDialog(Context context) {
        super(context, R.layout.dialog_not_close);
        // With cancelable false, back and outside taps are ignored, so a null listener leaves the
        // dialog with no way to close.
        setCancelable(false);
    }

    public NotCloseDialog setNegativeListener(String massage, OnNegativeListener listener) {
        // The message goes in tv_title, the same view that setTitle fills.
        setText(R.id.tv_title, massage);
        mNegativeListener = listener;
        return this;
    }

    public interface OnNegativeListener extends Listener<NotCloseDialog> {
    }
}
