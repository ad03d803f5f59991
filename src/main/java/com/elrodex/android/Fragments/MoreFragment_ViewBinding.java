/*
 * Looks up MoreFragment's list, drawer image and banner AdView in the given root view and stores
 * them in the fragment's fields; unbind clears those fields again. The required lookups throw if
 * an id is missing or the view has the wrong type, and the exception message names the field.
 */
package com.elrodex.android.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrodex.android.R;
import com.google.android.gms.ads.AdView;

/**
 * Binds MoreFragment's list, drawer button and banner ad. It has no click handlers.
 */
public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private MoreFragment target;

  @UiThread
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.img_back_btn, "field 'drawer'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.drawer = null;
    target.mAdView = null;
  }
}
