/*
 * Connects the Settings recycler and drawer icon to their layout ids and sends taps on the icon to
 * backClick through a debouncing listener, which ignores repeated taps in quick succession. The
 * one-argument constructor binds against the window's decor view, so it needs the content view to
 * be set first. unbind clears both fields and the listener and may run only once; a second call
 * throws IllegalStateException.
 */
package com.elrodex.android.mainactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrodex.android.R;

public class Settings_ViewBinding implements Unbinder {
  private Settings target;

  /**
   * Holds the drawer icon view so that unbind can detach its click listener.
   */
  private View view2131230851;

  @UiThread
  public Settings_ViewBinding(Settings target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Settings_ViewBinding(final Settings target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // The icon is looked up once and serves both as the back field and as the click source.
    view = Utils.findRequiredView(source, R.id.drawer_icon, "field 'back' and method 'backClick'");
    target.back = Utils.castView(view, R.id.drawer_icon, "field 'back'", ImageView.class);
    view2131230851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Settings target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.back = null;

    view2131230851.setOnClickListener(null);
    view2131230851 = null;
  }
}
