/*
 * Finds StoreExpand's views under a root view and fills the activity's fields. Clicks on four of
 * them go to four separate no-argument methods: back, search, edit_click and Cancel. Those four
 * views are also kept here so unbind can remove their listeners. The constructor binds once;
 * unbind clears the fields and listeners, and throws if called again.
 */
package com.elrodex.android.mainactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrodex.android.R;

/**
 * Binds StoreExpand's views. The back button, the search icon, the search box and the cancel text
 * each get a field and a click handler, as in HomeFragment's binding.
 */
public class StoreExpand_ViewBinding implements Unbinder {
  private StoreExpand target;

  private View view2131231158;

  private View view2131231159;

  private View view2131231182;

  private View view2131231181;

  @UiThread
  public StoreExpand_ViewBinding(StoreExpand target) {
    // Uses the decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreExpand_ViewBinding(final StoreExpand target, View source) {
    this.target = target;

    View view;
    // Unlike a shared onClick, each handler here ignores the clicked view and calls its own
    // method, so renaming one of those methods in StoreExpand must be matched here. The
    // description string only feeds the error raised when the view is missing or is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.img_back_btn, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.img_back_btn, "field 'back'", ImageView.class);
    view2131231158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The list, the title and the refresh layout, like s_layout and no_list_layout below, are
    // required but get no listener. A missing id or a wrong type throws here during binding.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'search'");
    target.img_search = Utils.castView(view, R.id.img_search, "field 'img_search'", ImageView.class);
    view2131231159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.s_layout = Utils.findRequiredViewAsType(source, R.id.s_layout, "field 's_layout'", RelativeLayout.class);
    target.no_list_layout = Utils.findRequiredViewAsType(source, R.id.no_list_layout, "field 'no_list_layout'", LinearLayout.class);
    // The search box goes through the same debounced listener, so a rapid second tap on it, or on
    // any other bound view, may be dropped.
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edt_search' and method 'edit_click'");
    target.edt_search = Utils.castView(view, R.id.edt_search, "field 'edt_search'", EditText.class);
    view2131231182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'Cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131231181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreExpand target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.recyclerView = null;
    target.txt_title = null;
    target.swipeLayout = null;
    target.img_search = null;
    target.s_layout = null;
    target.no_list_layout = null;
    target.edt_search = null;
    target.cancel = null;

    // Removing the listeners drops the anonymous classes' hold on the target.
    view2131231158.setOnClickListener(null);
    view2131231158 = null;
    view2131231159.setOnClickListener(null);
    view2131231159 = null;
    view2131231182.setOnClickListener(null);
    view2131231182 = null;
    view2131231181.setOnClickListener(null);
    view2131231181 = null;
  }
}
