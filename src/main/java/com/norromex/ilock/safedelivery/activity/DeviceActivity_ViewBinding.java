/*
 * Binds a DeviceActivity's view fields to views found under a given root view, and clears them
 * again. The constructor looks up each view by id and stores it in the matching target field. For
 * the Wi-Fi and back rows it also keeps the view and attaches a debounced click listener that
 * forwards to target.onClick. unbind must run once, after construction: it nulls every bound
 * field, detaches both listeners and drops the target, and a second call throws.
 */
package com.norromex.ilock.safedelivery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;
import com.norromex.ilock.safedelivery.view.RxRoundProgress;

public class DeviceActivity_ViewBinding<T extends DeviceActivity> implements Unbinder {
  /**
   * Held until unbind; null marks the binding as already cleared, which unbind checks before doing
   * anything.
   */
  protected T target;

  /**
   * Kept so unbind can detach this row's listener after the target field has been nulled.
   */
  private View rlWifiView;

  private View rlBackView;

  @UiThread
  public DeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required-view lookups fail at once if the id is absent from source; the quoted
    // description names the field in that error.
    target.tvStateBattery = Utils.findRequiredViewAsType(source, R.id.tv_state_battery, "field 'tvStateBattery'", TextView.class);
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tvWifiState, "field 'tvWifiState'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tvVersionCode, "field 'tvVersionCode'", TextView.class);
    target.tvSnCode = Utils.findRequiredViewAsType(source, R.id.tvSnCode, "field 'tvSnCode'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvDesc2 = Utils.findRequiredViewAsType(source, R.id.tvDesc2, "field 'tvDesc2'", TextView.class);
    // A single lookup serves both as the rlWifi field and as the click source.
    View view = Utils.findRequiredView(source, R.id.rl_wifi, "field 'rlWifi' and method 'onClick'");
    target.rlWifi = Utils.castView(view, R.id.rl_wifi, "field 'rlWifi'", RelativeLayout.class);
    rlWifiView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding the view to the
    // activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Reuses the local view variable for the back row, which is wired in the same way as the Wi-Fi
    // row.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.deviceRecyclerView, "field 'deviceRecyclerView'", RecyclerView.class);
    target.mRxRoundProgress = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'mRxRoundProgress'", RxRoundProgress.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.LoadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails here instead of touching null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStateBattery = null;
    target.tvWifiState = null;
    target.tvDeviceName = null;
    target.tvVersionCode = null;
    target.tvSnCode = null;
    target.tvDesc = null;
    target.tvDesc2 = null;
    target.rlWifi = null;
    target.rl_back = null;
    target.deviceRecyclerView = null;
    target.mRxRoundProgress = null;
    target.mSmartRefreshLayout = null;
    target.loadDataLayout = null;

    // Listeners are removed through the saved views because the target's own fields were nulled
    // just above.
    rlWifiView.setOnClickListener(null);
    rlWifiView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;

    this.target = null;
  }
}
