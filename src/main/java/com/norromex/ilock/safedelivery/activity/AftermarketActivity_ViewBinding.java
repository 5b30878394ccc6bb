/*
 * Connects AftermarketActivity's annotated fields to views found by id in the given source view.
 * It attaches debounced click listeners to the back, submit and add-photo views, all forwarding to
 * the target's onClick. The three clickable views are kept in fields so unbind can detach their
 * listeners. unbind nulls every bound field and the target, so a second call throws.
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
 * Holds the target until unbind; the type parameter lets a subclass of the activity reuse this
 * binding.
 */
public class AftermarketActivity_ViewBinding<T extends AftermarketActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views retained only so unbind can remove their listeners.
   */
  private View view2131296680;

  private View view2131296790;

  private View view2131296748;

  @UiThread
  public AftermarketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the layout, and
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view2131296680 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on submit reaches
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
    view2131296790 = view;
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
    view2131296748 = view;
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
    // After the first unbind the target is null, so a repeated call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvModele = null;
    target.etQuestion = null;
    target.tvMaxView = null;
    target.tvCommint = null;
    target.titleRecyclerView = null;
    target.store_photo_recycler = null;
    target.storePhotoAdd = null;

    // Listeners are cleared so these views no longer hold a reference back to the activity once
    // unbound.
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;

    this.target = null;
  }
}
