package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Asks for an order's pick-up or receipt code: the title is the order number, the code is typed into
 * et_code, which the negative (confirm) listener reads; positive cancels.
 */
public class OrderCodeDialog extends BaseTipsDialog {

    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;

    public OrderCodeDialog(Context context) {
        super(context, R.layout.dialog_order_code);
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(R.id.tv_title, title);
    }

    public OrderCodeDialog setPositiveListener(OnPositiveListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public OrderCodeDialog setNegativeListener(OnNegativeListener listener) {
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
        void onClick(OrderCodeDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(OrderCodeDialog dialog);
    }
}
