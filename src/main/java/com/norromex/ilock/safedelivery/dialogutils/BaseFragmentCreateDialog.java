/*
 * DialogFragment that builds its own Dialog in onCreateDialog. The subclass supplies the content
 * view, window animation and dim amount, and the window is pinned full width to the top with
 * dimming on. initDialog runs later, from onActivityCreated, once the dialog exists; showDialog
 * tags the fragment with the subclass's simple name.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norromex.ilock.safedelivery.R;

/**
 * Dialog built in onCreateDialog from the view of initView, full width at the top of the screen,
 * with the window animation of initAnimations and the dim amount of initBackgroundAlpha.
 */
public abstract class BaseFragmentCreateDialog extends DialogFragment {

    protected abstract View initView(LayoutInflater inflater);

    public abstract int initAnimations();

    /**
     * Runs once the dialog exists, so getDialog() can be used.
     */
    public abstract void initDialog();

    public abstract float initBackgroundAlpha();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BoDialog theme is applied through the Dialog constructor, since no fragment style is
        // set here.
        Dialog dialog = new Dialog(getActivity(), R.style.BoDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(initView(LayoutInflater.from(getActivity())));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = initBackgroundAlpha();
        wl.windowAnimations = initAnimations();
        window.setAttributes(wl);
        // dimAmount takes effect only with FLAG_DIM_BEHIND: 0 leaves the screen behind unchanged
        // and 1 makes it black.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDialog();
    }

    public void showDialog(FragmentActivity activity) {
        // The tag is the simple class name, so two shown instances of one subclass share a tag.
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
