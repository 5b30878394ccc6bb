package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Asks whether to finish an order: the title is the order number; negative confirms, positive
 * cancels.
 */
public class FinishOrderDialog extends BaseTipsDialog {

    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;

    public FinishOrderDialog(Context context) {
        super(context, R.layout.dialog_finish_order);
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(R.id.tv_title, title);
    }

    public FinishOrderDialog setPositiveListener(OnPositiveListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public FinishOrderDialog setNegativeListener(OnNegativeListener listener) {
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
        void onClick(FinishOrderDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(FinishOrderDialog dialog);
    }
}
