/*
 * Its one setter fills the title and the description and stores the listener, returning this so
 * show can follow in the same chain.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * One-button result notice with a title and a description.
 */
public class StartingUpDialog extends BaseTipsDialog<StartingUpDialog> {

    public StartingUpDialog(Context context) {
        super(context, R.layout.dialog_starting_up);
    }

    public StartingUpDialog setNegativeListener(String title, String desc, OnNegativeListener listener) {
        setText(R.id.tv_title, title);
        setText(R.id.tv_desc, desc);
        // Calling the setter again to replace the listener also rewrites both texts.
        mNegativeListener = listener;
        return this;
    }

    public interface OnNegativeListener extends Listener<StartingUpDialog> {
    }
}
