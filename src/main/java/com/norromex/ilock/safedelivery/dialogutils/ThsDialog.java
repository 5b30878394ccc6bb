/*
 * Stores only a negative listener; tv_close needs none, because the base class dismisses on it.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * The promotion public account: the negative button saves its picture, tv_close dismisses.
 */
public class ThsDialog extends BaseTipsDialog<ThsDialog> {

    public ThsDialog(Context context) {
        super(context, R.layout.dialog_ths);
    }

    public ThsDialog setNegativeListener(OnNegativeListener listener) {
        // The base class calls it with this dialog as the argument.
        mNegativeListener = listener;
        return this;
    }

    public interface OnNegativeListener extends Listener<ThsDialog> {
    }
}
