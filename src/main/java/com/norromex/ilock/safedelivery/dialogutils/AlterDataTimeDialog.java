/*
 * Tips dialog on the dialog_alter_data_time layout. The two setters store the callbacks in fields
 * inherited from BaseTipsDialog and return this, so they chain after the constructor.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Asks whether to leave the sign-up date change: negative leaves, positive stays.
 */
public class AlterDataTimeDialog extends BaseTipsDialog<AlterDataTimeDialog> {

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

    /**
     * Separate empty sub-interfaces give the two setters distinct listener types, so a positive
     * callback cannot be passed as the negative one.
     */
    public interface OnPositiveListener extends Listener<AlterDataTimeDialog> {
    }

    public interface OnNegativeListener extends Listener<AlterDataTimeDialog> {
    }
}
