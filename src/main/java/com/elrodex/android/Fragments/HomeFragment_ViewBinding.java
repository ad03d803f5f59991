/*
 * Connects a HomeFragment to its layout. The constructor finds nine required views and stores each
 * in a fragment field. For the search icon, the search box and the cancel text, it also installs
 * debounced click handlers that call search, edit_click and Cancel. Those three views are kept in
 * fields of their own so unbind can remove the handlers later. unbind reverses the bindings
 * exactly once: it nulls every field and throws if it is called again.
 */
package com.elrodex.android.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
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

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view2131230898;

  private View view2131230857;

  private View view2131230771;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.drawer = Utils.findRequiredViewAsType(source, R.id.img_back_btn, "field 'drawer'", ImageView.class);
    // A view that is both a field and a click target is fetched once as a plain View, then
    // castView checks its type. The description names both the field and the method, so a
    // missing-view error points at each.
    view = Utils.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'search'");
    target.img_search = Utils.castView(view, R.id.img_search, "field 'img_search'", ImageView.class);
    view2131230898 = view;
    // The listener goes on the same view instance that was stored above, so unbind clears exactly
    // this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edt_search' and method 'edit_click'");
    target.edt_search = Utils.castView(view, R.id.edt_search, "field 'edt_search'", EditText.class);
    view2131230857 = view;
    // These handlers share the library's debounce, so a tap on the edit box arriving right after a
    // tap on the search icon or cancel text can be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'Cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Cancel();
      }
    });
    // The remaining views take no clicks, so they are looked up and cast in one step.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.s_layout = Utils.findRequiredViewAsType(source, R.id.s_layout, "field 's_layout'", RelativeLayout.class);
    target.no_list_layout = Utils.findRequiredViewAsType(source, R.id.no_list_layout, "field 'no_list_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran. Throwing here keeps the held view fields below,
    // already nulled, from being dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
    target.img_search = null;
    target.edt_search = null;
    target.cancel = null;
    target.viewPager = null;
    target.recyclerView = null;
    target.swipeLayout = null;
    target.s_layout = null;
    target.no_list_layout = null;

    // Each held view has its listener removed before the reference is dropped. Nulling first would
    // make the setOnClickListener call fail.
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
  }
}
