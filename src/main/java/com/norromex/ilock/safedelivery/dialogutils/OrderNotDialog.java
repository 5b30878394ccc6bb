/*
 * Fills a title and a description and stores the one listener that the base class calls when
 * tv_negative is tapped.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * One-button notice with a title and a description.
 */
public class OrderNotDialog extends BaseTipsDialog<OrderNotDialog> {

    public OrderNotDialog(Context context) {
        super(context, R.layout.dialog_order_not);
    }

    public OrderNotDialog setNegativeListener(String title, String desc, OnNegativeListener listener) {
        // Both views must exist in dialog_order_not; a null string shows as empty text.
        setText(R.id.tv_title, title);
        setText(R.id.tv_desc, desc);
        mNegativeListener = listener;
        return this;
    }

    public interface OnNegativeListener extends Listener<OrderNotDialog> {
    }
}
