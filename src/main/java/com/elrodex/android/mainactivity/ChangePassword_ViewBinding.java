/*
 * Connects a ChangePassword activity to its layout. The constructor finds the three password
 * fields and the back button by id and assigns them to the activity. It also attaches click
 * listeners to the back and sign-in buttons. Both listeners call target.onClick with the clicked
 * view, and onClick branches on its id. unbind clears those fields and listeners and throws if
 * called a second time.
 */
package com.elrodex.android.mainactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrodex.android.R;

public class ChangePassword_ViewBinding implements Unbinder {
  private ChangePassword target;

  private View view2131230761;

  private View view2131231037;

  @UiThread
  public ChangePassword_ViewBinding(ChangePassword target) {
    // With no explicit root, lookups run against the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePassword_ViewBinding(final ChangePassword target, View source) {
    this.target = target;

    View view;
    target.current_pswrd = Utils.findRequiredViewAsType(source, R.id.passwrd, "field 'current_pswrd'", EditText.class);
    target.new_pswrd = Utils.findRequiredViewAsType(source, R.id.newpasswrd, "field 'new_pswrd'", EditText.class);
    target.confirm_pass = Utils.findRequiredViewAsType(source, R.id.confirm_pass, "field 'confirm_pass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.backbutton, "field 'backbutton' and method 'onClick'");
    // The back button is both a field and a click source, so the one view found is cast into the
    // field and also kept in view2131230761 for its listener.
    target.backbutton = Utils.castView(view, R.id.backbutton, "field 'backbutton'", ImageView.class);
    view2131230761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Sign-in has a listener but no field, and its view is kept in view2131231037 so that unbind
    // can detach the listener.
    view = Utils.findRequiredView(source, R.id.signin, "method 'onClick'");
    view2131231037 = view;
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
    ChangePassword target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.current_pswrd = null;
    target.new_pswrd = null;
    target.confirm_pass = null;
    target.backbutton = null;

    // Listeners are detached as well as fields cleared, so these views no longer call into the
    // released activity.
    view2131230761.setOnClickListener(null);
    view2131230761 = null;
    view2131231037.setOnClickListener(null);
    view2131231037 = null;
  }
}
