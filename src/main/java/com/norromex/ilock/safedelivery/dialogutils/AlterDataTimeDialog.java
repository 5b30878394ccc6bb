package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Asks whether to leave the sign-up date change: negative leaves, positive stays.
 */
public class AlterDataTimeDialog extends BaseTipsDialog {

    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;

    public AlterDataTimeDialog(Context context) {
        super(context, R.layout.dialog_alter_data_time);
    }

    public AlterDataTimeDialog setPositiveListener(OnPositiveListener listener) {
        mPositiveListener = listener;
        return this;
    }

    public AlterDataTimeDialog setNegativeListener(OnNegativeListener listener) {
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
        void onClick(AlterDataTimeDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(AlterDataTimeDialog dialog);
    }
}
