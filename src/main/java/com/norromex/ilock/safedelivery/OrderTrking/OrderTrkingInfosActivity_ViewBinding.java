/*
 * Connects views found under a root view to fields of an OrderTrkingInfosActivity, and routes six
 * clickable views to its single onClick method. The constructor looks up each view by resource id,
 * casts it to the field's type and assigns it onto the target; the six clickable ones are also
 * kept in private fields here. unbind reverses this: it nulls every target field, detaches the six
 * listeners through the kept references, then drops the target. unbind may run only once per
 * binding, since the second call finds target null and throws.
 */
package com.norromex.ilock.safedelivery.OrderTrking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.view.VerificationSeekBar;

/**
 * The type parameter lets the same binding fill in the fields of any subclass of the activity;
 * those fields are assigned directly, so they must be visible from this package.
 */
public class OrderTrkingInfosActivity_ViewBinding<T extends OrderTrkingInfosActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null here means the bindings were
   * already released.
   */
  protected T target;

  /**
   * Each of the six View fields keeps a clickable view only so unbind can remove its listener; the
   * target's own field is nulled before that happens, so it cannot be used instead.
   */
  private View ivDwView;

  private View btnZoomLargeView;

  private View btnZoomSmallView;

  private View rlBackView;

  private View tvFzView;

  private View tvStartOrderView;

  /**
   * Must run on the main thread. A missing id or a view of the wrong class makes the Utils lookup
   * throw IllegalStateException, using the description string to name the field, and binding stops
   * partway with earlier fields already set.
   */
  @UiThread
  public OrderTrkingInfosActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and reused for the field, the listener and the kept reference, so
    // all three refer to the same instance.
    view = Utils.findRequiredView(source, R.id.ivDw, "field 'ivDw' and method 'onClick'");
    target.ivDw = Utils.castView(view, R.id.ivDw, "field 'ivDw'", ImageView.class);
    ivDwView = view;
    // The debouncing listener drops a click that arrives before the previous accepted click's
    // re-enable has run on the main thread; that flag is shared by all such listeners, so taps on
    // two different buttons within one frame give only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onClick with the clicked view, so the activity has to
        // tell them apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_large, "field 'btnZoomLarge' and method 'onClick'");
    target.btnZoomLarge = Utils.castView(view, R.id.btn_zoom_large, "field 'btnZoomLarge'", ImageView.class);
    btnZoomLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_small, "field 'btnZoomSmall' and method 'onClick'");
    target.btnZoomSmall = Utils.castView(view, R.id.btn_zoom_small, "field 'btnZoomSmall'", ImageView.class);
    btnZoomSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step, since no reference needs to be
    // kept for unbind.
    target.mSlidingdrawer = Utils.findRequiredViewAsType(source, R.id.slidingdrawer, "field 'mSlidingdrawer'", SlidingDrawer.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tvStartAddress, "field 'tvStartAddress'", TextView.class);
    target.tvkilometre = Utils.findRequiredViewAsType(source, R.id.tvkilometre, "field 'tvkilometre'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tvEndAddress, "field 'tvEndAddress'", TextView.class);
    target.tvEndkilometre = Utils.findRequiredViewAsType(source, R.id.tvEndkilometre, "field 'tvEndkilometre'", TextView.class);
    target.tvEndAddress2 = Utils.findRequiredViewAsType(source, R.id.tvEndAddress2, "field 'tvEndAddress2'", TextView.class);
    target.tvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tvAddressDetail, "field 'tvAddressDetail'", TextView.class);
    target.tvEndkilometre2 = Utils.findRequiredViewAsType(source, R.id.tvEndkilometre2, "field 'tvEndkilometre2'", TextView.class);
    target.tvEndAddress3 = Utils.findRequiredViewAsType(source, R.id.tvEndAddress3, "field 'tvEndAddress3'", TextView.class);
    target.tvEndkilometre3 = Utils.findRequiredViewAsType(source, R.id.tvEndkilometre3, "field 'tvEndkilometre3'", TextView.class);
    target.tvBzInfos = Utils.findRequiredViewAsType(source, R.id.tvBzInfos, "field 'tvBzInfos'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvFz, "field 'tvFz' and method 'onClick'");
    target.tvFz = Utils.castView(view, R.id.tvFz, "field 'tvFz'", TextView.class);
    tvFzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.rlInfos = Utils.findRequiredViewAsType(source, R.id.rlInfos, "field 'rlInfos'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvStartOrder, "field 'tvStartOrder' and method 'onClick'");
    target.tvStartOrder = Utils.castView(view, R.id.tvStartOrder, "field 'tvStartOrder'", TextView.class);
    tvStartOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.DetailLayout = Utils.findRequiredViewAsType(source, R.id.DetailLayout, "field 'DetailLayout'", RelativeLayout.class);
    target.ivNext2 = Utils.findRequiredViewAsType(source, R.id.ivNext2, "field 'ivNext2'", ImageView.class);
    target.ivNext3 = Utils.findRequiredViewAsType(source, R.id.ivNext3, "field 'ivNext3'", ImageView.class);
    target.llOrder2 = Utils.findRequiredViewAsType(source, R.id.llOrder2, "field 'llOrder2'", LinearLayout.class);
    target.llOrder3 = Utils.findRequiredViewAsType(source, R.id.llOrder3, "field 'llOrder3'", LinearLayout.class);
    // The last lookup; only when it succeeds is every field of the target bound.
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", VerificationSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call fails loudly instead of doing nothing, because the first call ends by
    // clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields lets the views be collected even if the activity object stays
    // reachable.
    target.ivDw = null;
    target.btnZoomLarge = null;
    target.btnZoomSmall = null;
    target.mSlidingdrawer = null;
    target.rlBack = null;
    target.tvTime = null;
    target.tvStartAddress = null;
    target.tvkilometre = null;
    target.tvEndAddress = null;
    target.tvEndkilometre = null;
    target.tvEndAddress2 = null;
    target.tvAddressDetail = null;
    target.tvEndkilometre2 = null;
    target.tvEndAddress3 = null;
    target.tvEndkilometre3 = null;
    target.tvBzInfos = null;
    target.tvTitle = null;
    target.tvNum = null;
    target.tvFz = null;
    target.tvPrice = null;
    target.content = null;
    target.rlInfos = null;
    target.tvStartOrder = null;
    target.mMapView = null;
    target.DetailLayout = null;
    target.ivNext2 = null;
    target.ivNext3 = null;
    target.llOrder2 = null;
    target.llOrder3 = null;
    target.sbProgress = null;

    // The anonymous listeners capture target, so removing them breaks the link from each view back
    // to the activity.
    ivDwView.setOnClickListener(null);
    ivDwView = null;
    btnZoomLargeView.setOnClickListener(null);
    btnZoomLargeView = null;
    btnZoomSmallView.setOnClickListener(null);
    btnZoomSmallView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvFzView.setOnClickListener(null);
    tvFzView = null;
    tvStartOrderView.setOnClickListener(null);
    tvStartOrderView = null;

    // Cleared last, so the check at the top fails for any later call.
    this.target = null;
  }
}
