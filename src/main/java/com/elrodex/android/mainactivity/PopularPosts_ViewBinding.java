/*
 * Binds PopularPosts to its layout: each view field is looked up by id in the source view, and the
 * back, search icon, search field and cancel views get click listeners that call back, search,
 * edit_click and Cancel. The clickable views are kept in fields so that unbind can remove their
 * listeners. unbind nulls the activity's view fields and this object's references, and a second
 * call throws because target is already null.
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

public class PopularPosts_ViewBinding implements Unbinder {
  private PopularPosts target;

  private View backView;

  private View searchView;

  private View editSearchView;

  private View cancelView;

  @UiThread
  public PopularPosts_ViewBinding(PopularPosts target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopularPosts_ViewBinding(final PopularPosts target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout or the view has a different
    // type; the quoted text names the field or method in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back_btn, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.img_back_btn, "field 'back'", ImageView.class);
    backView = view;
    // With DebouncingOnClickListener, rapid repeated taps reach the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.s_layout = Utils.findRequiredViewAsType(source, R.id.s_layout, "field 's_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'search'");
    target.img_search = Utils.castView(view, R.id.img_search, "field 'img_search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edt_search' and method 'edit_click'");
    target.edt_search = Utils.castView(view, R.id.edt_search, "field 'edt_search'", EditText.class);
    editSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.edit_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'Cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Cancel();
      }
    });
    target.no_list_layout = Utils.findRequiredViewAsType(source, R.id.no_list_layout, "field 'no_list_layout'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularPosts target = this.target;
    // target is read and cleared first, so a second unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.back = null;
    target.txt_title = null;
    target.s_layout = null;
    target.img_search = null;
    target.edt_search = null;
    target.cancel = null;
    target.no_list_layout = null;
    target.swipeLayout = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    editSearchView.setOnClickListener(null);
    editSearchView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
