/*
 * DialogFragment that lets the framework create the Dialog with the BoDialog style and takes its
 * content from initView through onCreateView. Once the activity is created it calls initDialog,
 * then pins the window full width to the bottom with the subclass's animation and dim amount,
 * dimming the screen behind.
 */
package com.norromex.ilock.safedelivery.dialogutils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norromex.ilock.safedelivery.R;

/**
 * Bottom sheet built from the view of initView: full width at the bottom of the screen, with the
 * window animation of initAnimations and the dim amount of initBackgroundAlpha.
 */
public abstract class BaseFragmentDialog extends DialogFragment {

    protected abstract View initView(LayoutInflater inflater);

    public abstract int initAnimations();

    /**
     * Runs once the dialog exists, so getDialog() can be used.
     */
    public abstract void initDialog();

    public abstract float initBackgroundAlpha();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the fragment creates its dialog, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BoDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initDialog runs first, so any gravity, size, dim or animation it sets on the window is
        // replaced by the values below.
        initDialog();
        // getDialog() is non-null here because the dialog is created before onActivityCreated.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = initBackgroundAlpha();
        wl.windowAnimations = initAnimations();
        window.setAttributes(wl);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
