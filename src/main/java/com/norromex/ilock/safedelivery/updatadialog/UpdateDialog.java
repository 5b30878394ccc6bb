/*
 * Chained builder around a non-cancellable Dialog inflated from dialog_update, with a message, a
 * cancel button and a confirm button. builder() must be called first: it creates the views that
 * every setter and show() use, and they are null until then. Each button closes the dialog before
 * it runs the caller's listener.
 */
package com.norromex.ilock.safedelivery.updatadialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;

/**
 * The update offer: the news of the new version, "update" and, unless it is forced, "cancel".
 */
public class UpdateDialog {

    private final Context context;
    private Dialog dialog;
    private TextView tvMsg;
    private TextView tvCancel;
    private TextView tvSure;

    public UpdateDialog(Context context) {
        this.context = context;
    }

    public UpdateDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null, false);
        tvMsg = (TextView) view.findViewById(R.id.tv_update_msg);
        tvCancel = (TextView) view.findViewById(R.id.tv_update_cancel);
        tvSure = (TextView) view.findViewById(R.id.tv_update_sure);
        dialog = new Dialog(context, R.style.BoDialog);
        dialog.setContentView(view);
        // The back key and taps outside do not close the dialog; only the buttons do.
        dialog.setCancelable(false);
        return this;
    }

    public UpdateDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    /**
     * This only hides the view; a listener set through setNegativeButton stays attached but cannot
     * be tapped.
     */
    public UpdateDialog hideCancel() {
        tvCancel.setVisibility(View.GONE);
        return this;
    }

    public UpdateDialog setNegativeButton(View.OnClickListener listener) {
        tvCancel.setOnClickListener(dismissThen(listener));
        return this;
    }

    /**
     * text replaces the confirm label that comes from the layout.
     */
    public UpdateDialog setPositiveButton(String text, View.OnClickListener listener) {
        tvSure.setText(text);
        tvSure.setOnClickListener(dismissThen(listener));
        return this;
    }

    /** A button closes the dialog, then calls the caller's listener, if any. */
    private View.OnClickListener dismissThen(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed, even if
                // the listener then throws.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    public UpdateDialog show() {
        dialog.show();
        return this;
    }
}
