/*
 * Binds the activity's views by id to its fields and routes clicks on seven clickable views to the
 * activity's single onClick(View), which can tell them apart by the view passed in. The
 * constructor must run once the layout holding every listed id is in source. unbind then nulls the
 * fields and detaches the listeners, and a second unbind call fails. Each clickable view is also
 * kept in a private field here, so unbind can still reach it once the activity's own field is
 * cleared.
 */
package com.norromex.ilock.safedelivery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;

/**
 * Holds the activity as target until unbind; the type parameter lets a subclass of the activity
 * reuse this binding.
 */
public class ApplyHorsemanActivity_ViewBinding<T extends ApplyHorsemanActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.rlBack so its listener can still be removed in unbind after the target
   * field is nulled; the other private View fields below serve the same purpose.
   */
  private View rlBackView;

  private View rlRightView;

  private View rlFoundationView;

  private View rlTrainView;

  private View rlEquidView;

  private View llLockReasonView;

  private View tvStartOrderView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws at once, with the
   * field name in the message, so the layout and the activity's fields must be changed together.
   */
  @UiThread
  public ApplyHorsemanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadDataLayout = Utils.findRequiredViewAsType(source, R.id.LoadDataLayout, "field 'loadDataLayout'", LoadDataLayout.class);
    // Reused for each clickable view: it is looked up once as a plain View, cast to the field's
    // type, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener drops a click that follows another before the main thread has
    // handled the first, so a fast double tap reaches onClick once. Each listener passes the
    // clicked view on, so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onClick'");
    target.rlRight = Utils.castView(view, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFoundation = Utils.findRequiredViewAsType(source, R.id.tv_foundation, "field 'tvFoundation'", TextView.class);
    target.tvFoundationState = Utils.findRequiredViewAsType(source, R.id.tv_foundation_state, "field 'tvFoundationState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_foundation, "field 'rlFoundation' and method 'onClick'");
    target.rlFoundation = Utils.castView(view, R.id.rl_foundation, "field 'rlFoundation'", RelativeLayout.class);
    rlFoundationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTrain = Utils.findRequiredViewAsType(source, R.id.tv_train, "field 'tvTrain'", TextView.class);
    target.tvTrainState = Utils.findRequiredViewAsType(source, R.id.tv_train_state, "field 'tvTrainState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_train, "field 'rlTrain' and method 'onClick'");
    target.rlTrain = Utils.castView(view, R.id.rl_train, "field 'rlTrain'", RelativeLayout.class);
    rlTrainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEquid = Utils.findRequiredViewAsType(source, R.id.tv_equid, "field 'tvEquid'", TextView.class);
    target.tvEquidState = Utils.findRequiredViewAsType(source, R.id.tv_equid_state, "field 'tvEquidState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_equid, "field 'rlEquid' and method 'onClick'");
    target.rlEquid = Utils.castView(view, R.id.rl_equid, "field 'rlEquid'", RelativeLayout.class);
    rlEquidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lock_reason, "field 'll_lock_reason' and method 'onClick'");
    target.ll_lock_reason = Utils.castView(view, R.id.ll_lock_reason, "field 'll_lock_reason'", LinearLayout.class);
    llLockReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The state images and the title texts below get no listeners, so this class binds them for
    // display only.
    target.iv_foundation_state = Utils.findRequiredViewAsType(source, R.id.iv_foundation_state, "field 'iv_foundation_state'", ImageView.class);
    target.iv_tranin_state = Utils.findRequiredViewAsType(source, R.id.iv_tranin_state, "field 'iv_tranin_state'", ImageView.class);
    target.iv_equid_state = Utils.findRequiredViewAsType(source, R.id.iv_equid_state, "field 'iv_equid_state'", ImageView.class);
    target.tvStateTitle = Utils.findRequiredViewAsType(source, R.id.tvStateTitle, "field 'tvStateTitle'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitle2, "field 'tvTitle2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tvTitle3, "field 'tvTitle3'", TextView.class);
    // tvStartOrder is the last clickable view. Adding another one needs a matching private field
    // here and a matching removal in unbind.
    view = Utils.findRequiredView(source, R.id.tvStartOrder, "field 'tvStartOrder' and method 'onClick'");
    target.tvStartOrder = Utils.castView(view, R.id.tvStartOrder, "field 'tvStartOrder'", TextView.class);
    tvStartOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the bindings so the activity's fields no longer hold views. CallSuper requires any
   * overriding subclass to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end, so a second call stops here with a clear error instead of
    // failing on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadDataLayout = null;
    target.rlBack = null;
    target.rlRight = null;
    target.tvFoundation = null;
    target.tvFoundationState = null;
    target.rlFoundation = null;
    target.tvTrain = null;
    target.tvTrainState = null;
    target.rlTrain = null;
    target.tvEquid = null;
    target.tvEquidState = null;
    target.rlEquid = null;
    target.ll_lock_reason = null;
    target.iv_foundation_state = null;
    target.iv_tranin_state = null;
    target.iv_equid_state = null;
    target.tvStateTitle = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.tvStartOrder = null;

    // Listeners are removed before the private references are dropped, so no view keeps a callback
    // into the target after unbinding.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    rlFoundationView.setOnClickListener(null);
    rlFoundationView = null;
    rlTrainView.setOnClickListener(null);
    rlTrainView = null;
    rlEquidView.setOnClickListener(null);
    rlEquidView = null;
    llLockReasonView.setOnClickListener(null);
    llLockReasonView = null;
    tvStartOrderView.setOnClickListener(null);
    tvStartOrderView = null;

    this.target = null;
  }
}
