package com.norromex.ilock.safedelivery.dialogutils;

import android.content.Context;

import com.norromex.ilock.safedelivery.R;

/**
 * Message dialog: the title is the message, with a positive and a negative button whose texts the
 * caller may set. The callers make the negative button the action and the positive one cancel.
 */
public class MassageDialog extends BaseTipsDialog {

    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;

    public MassageDialog(Context context) {
        super(context, R.layout.dialog_massage);
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(R.id.tv_title, title);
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
        setText(R.id.tv_positive, text);
    }

    public void setNegativeText(String text) {
        setText(R.id.tv_negative, text);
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
        void onClick(MassageDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(MassageDialog dialog);
    }
}
