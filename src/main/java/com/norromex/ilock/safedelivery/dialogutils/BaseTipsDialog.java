package com.norromex.ilock.safedelivery.dialogutils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

/**
 * What the centred tip dialogs of this package share: the plain no-title theme, their layout, a
 * fade when the animation is enabled, and their buttons. tv_positive and tv_negative call
 * onPositive and onNegative, tv_close dismisses; a layout holds the ones its dialog uses.
 */
abstract class BaseTipsDialog extends Dialog {

    BaseTipsDialog(Context context, int layoutId) {
        super(context, R.style.BoDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_positive) {
                    onPositive();
                } else if (v.getId() == R.id.tv_negative) {
                    onNegative();
                } else {
                    dismiss();
                }
            }
        };
        for (int id : new int[]{R.id.tv_positive, R.id.tv_negative, R.id.tv_close}) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
    }

    public void setAnimationEnable(boolean enable) {
        getWindow().setWindowAnimations(enable ? R.style.dialogFadeAnim : 0);
    }

    void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    void onPositive() {
    }

    void onNegative() {
    }
}
