/*
 * Connects DeviceFragment's annotated fields to views found under a given root view and routes
 * taps on the Wi-Fi row to DeviceFragment.onClick. The constructor has to run before the fragment
 * touches those fields. unbind releases them exactly once, and a second call throws.
 */
package com.norromex.ilock.safedelivery.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.view.RxRoundProgress;

public class DeviceFragment_ViewBinding<T extends DeviceFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener that the constructor installed.
   */
  private View rlWifiView;

  @UiThread
  public DeviceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing under source or the view has another type,
    // so a layout mismatch fails here at bind time.
    target.tvStateBattery = Utils.findRequiredViewAsType(source, R.id.tv_state_battery, "field 'tvStateBattery'", TextView.class);
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tvWifiState, "field 'tvWifiState'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.rl_wifi, "field 'rlWifi' and method 'onClick'");
    target.rlWifi = Utils.castView(view, R.id.rl_wifi, "field 'rlWifi'", RelativeLayout.class);
    rlWifiView = view;
    // The debouncing listener ignores further taps until the next frame after one is handled, so a
    // quick double tap does not launch the activities twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.deviceRecyclerView, "field 'deviceRecyclerView'", RecyclerView.class);
    target.mRxRoundProgress = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'mRxRoundProgress'", RxRoundProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStateBattery = null;
    target.tvWifiState = null;
    target.tvDesc = null;
    target.rlWifi = null;
    target.deviceRecyclerView = null;
    target.mRxRoundProgress = null;

    // Removing the listener stops the row from calling back into a fragment whose bindings are
    // gone.
    rlWifiView.setOnClickListener(null);
    rlWifiView = null;

    this.target = null;
  }
}
