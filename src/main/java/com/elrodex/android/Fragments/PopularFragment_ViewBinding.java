/*
 * Connects the views of PopularFragment's layout to its fields and routes taps on the search icon,
 * the search field and the cancel text to search, edit_click and Cancel. ButterKnife.bind in the
 * fragment uses this class. The constructor looks up every id in the source view and sets the
 * listeners. unbind clears the fields and listeners again and allows only one call.
 */
package com.elrodex.android.Fragments;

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

public class PopularFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PopularFragment target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View viewImgSearch;
  private View viewEdtSearch;
  private View viewCancel;

  @UiThread
  public PopularFragment_ViewBinding(final PopularFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has a different type. The quoted
    // field description is used in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.img_back_btn, "field 'drawer'", ImageView.class);
    // A single lookup serves both the field and the click method, and the view is then cast to
    // ImageView for the field.
    view = Utils.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'search'");
    target.img_search = Utils.castView(view, R.id.img_search, "field 'img_search'", ImageView.class);
    viewImgSearch = view;
    // DebouncingOnClickListener ignores a tap that comes right after another one, so a double tap
    // runs search only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edt_search' and method 'edit_click'");
    target.edt_search = Utils.castView(view, R.id.edt_search, "field 'edt_search'", EditText.class);
    viewEdtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'Cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Cancel();
      }
    });
    target.s_layout = Utils.findRequiredViewAsType(source, R.id.s_layout, "field 's_layout'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.no_list_layout = Utils.findRequiredViewAsType(source, R.id.no_list_layout, "field 'no_list_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularFragment target = this.target;
    // A second call fails with this exception instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.drawer = null;
    target.img_search = null;
    target.edt_search = null;
    target.cancel = null;
    target.s_layout = null;
    target.swipeLayout = null;
    target.no_list_layout = null;

    // Removing the listeners means the views no longer reference the fragment through the click
    // handlers.
    viewImgSearch.setOnClickListener(null);
    viewImgSearch = null;
    viewEdtSearch.setOnClickListener(null);
    viewEdtSearch = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
