/*
 * Binds the feedback screen's views onto a FeedbackActivity and detaches them again. The
 * constructor looks up each view by id in the given root and stores it in a field of the target.
 * Three of those views get a click listener that forwards to the target's onClick, and this object
 * keeps those three views in its own fields so unbind can remove the listeners later. unbind may
 * run only once; afterwards the target holds no view references.
 */
package com.norromex.ilock.safedelivery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norromex.ilock.safedelivery.R;

/**
 * Generic in T so it can bind any FeedbackActivity subtype; target becomes null once unbind has
 * run.
 */
public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener; the two fields below serve the same
   * purpose.
   */
  private View rlBackView;

  private View tvCommintView;

  private View storePhotoAddView;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, naming the field and method in
    // the message, so a layout without rl_back fails here instead of later with a null.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvModele = Utils.findRequiredViewAsType(source, R.id.tv_modele, "field 'tvModele'", TextView.class);
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.etQuestion, "field 'etQuestion'", EditText.class);
    target.tvMaxView = Utils.findRequiredViewAsType(source, R.id.tvMaxView, "field 'tvMaxView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCommint, "field 'tvCommint' and method 'onClick'");
    target.tvCommint = Utils.castView(view, R.id.tvCommint, "field 'tvCommint'", TextView.class);
    tvCommintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleRecyclerView = Utils.findRequiredViewAsType(source, R.id.titleRecyclerView, "field 'titleRecyclerView'", RecyclerView.class);
    target.store_photo_recycler = Utils.findRequiredViewAsType(source, R.id.store_photo_recycler, "field 'store_photo_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.store_photo_add, "field 'storePhotoAdd' and method 'onClick'");
    target.storePhotoAdd = Utils.castView(view, R.id.store_photo_add, "field 'storePhotoAdd'", ImageView.class);
    storePhotoAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, rather than failing on the view fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvModele = null;
    target.etQuestion = null;
    target.tvMaxView = null;
    target.tvCommint = null;
    target.titleRecyclerView = null;
    target.store_photo_recycler = null;
    target.storePhotoAdd = null;

    // The listeners must be removed because each anonymous listener captures target, and left in
    // place they keep the activity reachable from its views.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvCommintView.setOnClickListener(null);
    tvCommintView = null;
    storePhotoAddView.setOnClickListener(null);
    storePhotoAddView = null;

    this.target = null;
  }
}
