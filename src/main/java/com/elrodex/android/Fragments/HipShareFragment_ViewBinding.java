/*
 * Wires a HipShareFragment to its inflated layout. The constructor looks up six required child
 * views of the source view, stores each in a fragment field, and attaches debounced click handlers
 * that forward taps on the done and submit views to loginclick and submit_share. Those two clicked
 * views are also held here, so unbind can later detach their listeners and null every field the
 * constructor set. unbind may run only once after construction.
 */
package com.elrodex.android.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrodex.android.R;

public class HipShareFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the sign that bindings were
   * already cleared.
   */
  private HipShareFragment target;

  private View view2131230850;

  private View view2131231062;

  @UiThread
  public HipShareFragment_ViewBinding(final HipShareFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type. The quoted string only
    // names the field in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'search'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.loginAccessLayout, "field 'layout'", ConstraintLayout.class);
    target.coordinator_layout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinator_layout'", CoordinatorLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.img_back_btn, "field 'drawer'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.done, "method 'loginclick'");
    view2131230850 = view;
    // DebouncingOnClickListener ignores further clicks until a runnable posted on the first click
    // re-enables them, so a rapid double tap calls loginclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit_share'");
    view2131231062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit_share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HipShareFragment target = this.target;
    // The target is read into a local so the field can be checked and cleared before the
    // fragment's views are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.search = null;
    target.layout = null;
    target.coordinator_layout = null;
    target.drawer = null;
    target.swipeLayout = null;

    // Removing the listeners stops these views from keeping the anonymous handlers, which capture
    // the fragment, alive.
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131231062.setOnClickListener(null);
    view2131231062 = null;
  }
}
