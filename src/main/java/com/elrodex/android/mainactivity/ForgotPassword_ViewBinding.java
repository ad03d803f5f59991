/*
 * Wires ForgotPassword's views by id. It fills the email and reset fields and sends clicks on the
 * reset, register and back views to target.onClick through debouncing listeners. unbind reverses
 * all of this.
 */
package com.elrodex.android.mainactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrodex.android.R;

public class ForgotPassword_ViewBinding implements Unbinder {
  private ForgotPassword target;

  private View signupView;

  private View registerView;

  private View backbuttonView;

  @UiThread
  public ForgotPassword_ViewBinding(ForgotPassword target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPassword_ViewBinding(final ForgotPassword target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view is not an
    // EditText.
    target.email = Utils.findRequiredViewAsType(source, R.id.username, "field 'email'", EditText.class);
    // The reset button's view serves both as the reset field and as a click source, so it is
    // looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.signup, "field 'reset' and method 'onClick'");
    target.reset = Utils.castView(view, R.id.signup, "field 'reset'", Button.class);
    signupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backbutton, "method 'onClick'");
    backbuttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears both fields and all three listeners. A second call throws because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ForgotPassword target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.reset = null;

    signupView.setOnClickListener(null);
    signupView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    backbuttonView.setOnClickListener(null);
    backbuttonView = null;
  }
}
