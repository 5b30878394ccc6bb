/*
 * Binds AppraiseActivity's title bar, rating bar, list, refresh layout and status layout by id,
 * and wires taps on the back area to the activity's no-argument onClick. unbind reverses this
 * once: it nulls the fields, removes the single listener and refuses a second call.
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
import com.norromex.ilock.safedelivery.OrderTrking.view.RatingBar;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;

public class AppraiseActivity_ViewBinding<T extends AppraiseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.rlBack so unbind can remove the listener after the activity's field is
   * nulled.
   */
  private View rlBackView;

  /**
   * Each lookup throws if the id is missing from source or if the view has a different class, with
   * the field name in the message.
   */
  @UiThread
  public AppraiseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the activity's handler takes no argument; rl_back is
        // the only view wired here. Debouncing turns a quick double tap into a single call, so
        // finish runs once.
        target.onClick();
      }
    });
    target.tvModele = Utils.findRequiredViewAsType(source, R.id.tv_modele, "field 'tvModele'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // rl_right is bound here with no listener, so taps on it do nothing in this screen.
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'rlTitle'", RelativeLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb, "field 'ratingBar'", RatingBar.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.appraiseRecrclerView = Utils.findRequiredViewAsType(source, R.id.appraiseRecrclerView, "field 'appraiseRecrclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.LoadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached when unbind runs a second time, since the last step nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvModele = null;
    target.tvRight = null;
    target.rlRight = null;
    target.rlTitle = null;
    target.ratingBar = null;
    target.tvStart = null;
    target.appraiseRecrclerView = null;
    target.mSmartRefreshLayout = null;
    target.loadDataLayout = null;

    // The listener is removed before the reference is dropped, so the back area no longer calls
    // into the closed activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;

    this.target = null;
  }
}
