/*
 * Builds plain framework Dialogs for a share sheet, a loading indicator, a photo source picker and
 * a navigation picker, and shows an update prompt through the UpdateDialog builder. The three
 * sheet builders share one recipe: inflate a layout, wire its views, set it as content, then push
 * the window to the bottom edge at full width with a slide animation style. Each create method
 * returns the dialog unshown, leaving show and most dismissal to the caller; only showUpdateDialog
 * displays anything itself.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.updatadialog.UpdateDialog;

public class DialogUtils {
    /**
     * The cancel view closes the sheet itself. Both share rows go to the caller's listener, which
     * gets no dialog reference and must tell the rows apart by view id.
     */
    public static Dialog createShareDialog(Context context, View.OnClickListener cancelOnClickListener) {
        final Dialog dialog = new Dialog(context, R.style.BoDialog);
        // Must come before setContentView; the framework refuses window features once content has
        // been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_share, null, false);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout ll_wechat = (LinearLayout) v.findViewById(R.id.ll_wechat);
        LinearLayout ll_wechat_p = (LinearLayout) v.findViewById(R.id.ll_wechat_p);

        ll_wechat.setOnClickListener(cancelOnClickListener);
        ll_wechat_p.setOnClickListener(cancelOnClickListener);
        dialog.setContentView(v);

        Window w = dialog.getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();
        wl.x = 0;
        // A y offset equal to the full display height pushes the window as far down as the screen
        // allows, so the sheet rests on the bottom edge.
        wl.y = w.getWindowManager().getDefaultDisplay().getHeight();
        w.setWindowAnimations(R.style.dialogWindowAnim);
        w.setAttributes(wl);

        // Full width and content height are written into the same attributes object and then
        // applied through onWindowAttributesChanged.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        return dialog;
    }

    /**
     * Outside taps are ignored, but the default cancelable flag is left untouched, so the back key
     * can still close it.
     */
    public static Dialog createLogingDialog(Context context, String massageText) {
        final Dialog dialog = new Dialog(context, R.style.logingDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(context).inflate(R.layout.view_tips_loading, null, false);
        TextView tvMassage = (TextView) v.findViewById(R.id.tvMassage);
        // Null or empty text keeps whatever the layout defines.
        if (!TextUtils.isEmpty(massageText)) {
            tvMassage.setText(massageText);
        }
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.BoDialog);
        return dialog;
    }

    public static Dialog createPhotoDialog(Context context, View.OnClickListener cancelOnClickListener) {
        final Dialog dialog = new Dialog(context, R.style.BoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null, false);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_photograph = (TextView) v.findViewById(R.id.tv_photograph);
        TextView tv_photo = (TextView) v.findViewById(R.id.tv_photo);
        // All three views, cancel included, go to the caller's listener, so nothing here dismisses
        // the dialog on a tap; the listener has to.
        tv_cancel.setOnClickListener(cancelOnClickListener);
        tv_photograph.setOnClickListener(cancelOnClickListener);
        tv_photo.setOnClickListener(cancelOnClickListener);
        dialog.setContentView(v);

        Window w = dialog.getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();
        wl.x = 0;
        wl.y = w.getWindowManager().getDefaultDisplay().getHeight();
        w.setWindowAnimations(R.style.dialogWindowAnim);
        w.setAttributes(wl);

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        return dialog;
    }

    public static Dialog createNavigationDialog(int type, Context context, View.OnClickListener cancelOnClickListener) {
        final Dialog dialog = new Dialog(context, R.style.BoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_navigation, null, false);
        TextView tvGaode = (TextView) v.findViewById(R.id.tv_gaode);
        TextView tvBaidu = (TextView) v.findViewById(R.id.tv_baidu);
        TextView tvTencent = (TextView) v.findViewById(R.id.tv_tengxun);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancelr);

        // type picks the visible entries: 1 shows tvGaode and tvBaidu, 2 shows only tvGaode, 3
        // shows only tvBaidu, and 4 shows none. tvTencent is hidden in all four cases, and any
        // other value keeps the layout's own visibility.
        if (type == 1) {
            tvGaode.setVisibility(View.VISIBLE);
            tvBaidu.setVisibility(View.VISIBLE);
            tvTencent.setVisibility(View.GONE);
        } else if (type == 2) {
            tvGaode.setVisibility(View.VISIBLE);
            tvBaidu.setVisibility(View.GONE);
            tvTencent.setVisibility(View.GONE);
        } else if (type == 3) {
            tvGaode.setVisibility(View.GONE);
            tvTencent.setVisibility(View.GONE);
            tvBaidu.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            tvGaode.setVisibility(View.GONE);
            tvBaidu.setVisibility(View.GONE);
            tvTencent.setVisibility(View.GONE);
        }

        // Hidden views still get the listener but receive no taps; tvCancel also goes to the
        // caller, which must dismiss the dialog.
        tvGaode.setOnClickListener(cancelOnClickListener);
        tvBaidu.setOnClickListener(cancelOnClickListener);
        tvTencent.setOnClickListener(cancelOnClickListener);
        tvCancel.setOnClickListener(cancelOnClickListener);

        dialog.setContentView(v);

        Window w = dialog.getWindow();
        WindowManager.LayoutParams wl = w.getAttributes();
        wl.x = 0;
        wl.y = w.getWindowManager().getDefaultDisplay().getHeight();
        w.setWindowAnimations(R.style.dialogWindowAnim);
        w.setAttributes(wl);

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        return dialog;
    }

    /**
     * Builds and shows at once: isCompel 0 adds hideCancel to the chain, 1 leaves it out, and any
     * other value shows nothing.
     */
    public static void showUpdateDialog(Context context, int isCompel, String UpdateContext, String sureText, View.OnClickListener okLa, View.OnClickListener concel) {
        if (isCompel == 0) {
            new UpdateDialog(context)
                    .builder()
                    .setMsg(UpdateContext)
                    .hideCancel()
                    .setNegativeButton(concel)
                    .setPositiveButton(sureText, okLa)
                    .show();
        } else if (isCompel == 1) {
            new UpdateDialog(context)
                    .builder()
                    .setMsg(UpdateContext)
                    .setNegativeButton(concel)
                    .setPositiveButton(sureText, okLa)
                    .show();
        }
    }
}
