/*
 * Binds Myhiplist's annotated views and click handlers to the inflated layout; it is the class
 * ButterKnife.bind(this) instantiates in onCreate. The constructor looks up each required view by
 * id in source, casts it and stores it in the activity's field, and for the five clickable views
 * keeps a reference and attaches a debouncing listener that calls back, search, edit_click, Cancel
 * or loginclick. unbind nulls those fields, detaches the listeners and may run only once.
 */
package com.elrodex.android.mainactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrodex.android.R;

public class Myhiplist_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a second unbind is detected.
   */
  private Myhiplist target;

  /**
   * Kept only so that unbind can detach the click listeners attached in the constructor.
   */
  private View backView;
  private View imgSearchView;
  private View edtSearchView;
  private View cancelView;
  private View signinView;

  @UiThread
  public Myhiplist_ViewBinding(Myhiplist target) {
    // The window's decor view serves as source, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Myhiplist_ViewBinding(final Myhiplist target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back_btn, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.img_back_btn, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.cookbook_layout = Utils.findRequiredViewAsType(source, R.id.cookbook_layout, "field 'cookbook_layout'", RelativeLayout.class);
    target.no_list_layout = Utils.findRequiredViewAsType(source, R.id.no_list_layout, "field 'no_list_layout'", LinearLayout.class);
    target.login_layout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'login_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'search'");
    target.img_search = Utils.castView(view, R.id.img_search, "field 'img_search'", ImageView.class);
    imgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edt_search' and method 'edit_click'");
    target.edt_search = Utils.castView(view, R.id.edt_search, "field 'edt_search'", EditText.class);
    edtSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit_click();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'Cancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.signin, "field 'signin' and method 'loginclick'");
    target.signin = Utils.castView(view, R.id.signin, "field 'signin'", Button.class);
    signinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginclick();
      }
    });
    target.s_layout = Utils.findRequiredViewAsType(source, R.id.s_layout, "field 's_layout'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Myhiplist target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.back = null;
    target.cookbook_layout = null;
    target.no_list_layout = null;
    target.login_layout = null;
    target.img_search = null;
    target.edt_search = null;
    target.cancel = null;
    target.signin = null;
    target.s_layout = null;
    target.swipeLayout = null;

    // The listeners are removed because each one holds a reference to the activity through target.
    backView.setOnClickListener(null);
    backView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
    edtSearchView.setOnClickListener(null);
    edtSearchView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    signinView.setOnClickListener(null);
    signinView = null;
  }
}
