/*
 * Gives every tip dialog one construction path: the constructor applies the theme, drops the title
 * bar, inflates the layout and hooks a single click handler to whichever buttons the layout holds.
 * Subclasses only store listeners in the two shared fields and fill text views through setText,
 * and the fields are read at tap time, so a listener set after show still takes effect.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

/**
 * What the centred tip dialogs of this package share: the plain no-title theme, their layout, a
 * fade when the animation is enabled, the title in tv_title, and their buttons. tv_positive and
 * tv_negative call the listener their dialog was given, tv_close dismisses; a layout holds the
 * ones its dialog uses. Each dialog's own OnPositiveListener and OnNegativeListener extend
 * Listener with that dialog's type.
 */
abstract class BaseTipsDialog<D extends BaseTipsDialog<D>> extends Dialog {

    /**
     * Read when tv_positive is tapped; a null here makes that tap do nothing, and the dialog stays
     * open because only tv_close dismisses.
     */
    Listener<D> mPositiveListener;
    Listener<D> mNegativeListener;

    BaseTipsDialog(Context context, int layoutId) {
        super(context, R.style.BoDialog);
        // Must run before setContentView, because Android refuses window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_positive) {
                    call(mPositiveListener);
                } else if (v.getId() == R.id.tv_negative) {
                    call(mNegativeListener);
                } else {
                    // Any other view reaching this handler is tv_close, the only other id it is
                    // attached to.
                    dismiss();
                }
            }
        };
        for (int id : new int[]{R.id.tv_positive, R.id.tv_negative, R.id.tv_close}) {
            View button = findViewById(id);
            // Layouts contain only the buttons their dialog uses, so absent ids are skipped.
            if (button != null) {
                button.setOnClickListener(listener);
            }
        }
    }

    public void setAnimationEnable(boolean enable) {
        // Zero clears the window animation.
        getWindow().setWindowAnimations(enable ? R.style.dialogFadeAnim : 0);
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(R.id.tv_title, title);
    }

    /**
     * The id must exist in this dialog's layout; otherwise findViewById returns null and the
     * setText call throws.
     */
    void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private void call(Listener<D> listener) {
        if (listener != null) {
            // The cast holds because each subclass names itself as D, as ColorDialog extends
            // BaseTipsDialog<ColorDialog>.
            listener.onClick((D) this);
        }
    }

    interface Listener<D> {
        void onClick(D dialog);
    }
}
