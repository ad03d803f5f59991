/*
 * Wires SignInActivity to its layout. Each field is found by id in the root view and cast to its
 * type. Five of the views also get a debouncing click listener that forwards to target.onClick.
 * The five view fields keep those clickable views so that unbind can detach their listeners;
 * unbind also nulls every field it set on the target.
 */
package com.elrodex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds SignInActivity's fields. Clicks on backbutton, register, forgot, signin and facebook all
 * go to onClick, which tells them apart by view id.
 */
public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private SignInActivity target;

  /**
   * Holds the backbutton view so unbind can remove its listener.
   */
  private View view2131230761;

  /**
   * Holds the register view for unbind.
   */
  private View view2131230981;

  /**
   * Holds the forgot view for unbind.
   */
  private View view2131231210;

  /**
   * Holds the signin button for unbind.
   */
  private View view2131231162;

  /**
   * Holds the facebook view for unbind.
   */
  private View view2131231211;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Uses the decor view, the whole window, as the root, so setContentView must already have run
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming both the field and onClick when the id is absent;
    // castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.backbutton, "field 'backbutton' and method 'onClick'");
    target.backbutton = Utils.castView(view, R.id.backbutton, "field 'backbutton'", ImageView.class);
    view2131230761 = view;
    // The debouncing listener ignores a click that comes before the previous one has finished
    // being handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    view2131230981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot, "field 'forgot' and method 'onClick'");
    target.forgot = Utils.castView(view, R.id.forgot, "field 'forgot'", TextView.class);
    view2131231210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signin, "field 'signin' and method 'onClick'");
    target.signin = Utils.castView(view, R.id.signin, "field 'signin'", Button.class);
    view2131231162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These fields are bound without click handling.
    target.email_txt = Utils.findRequiredViewAsType(source, R.id.email_txt, "field 'email_txt'", TextView.class);
    target.pswrd_txt = Utils.findRequiredViewAsType(source, R.id.pswrd_txt, "field 'pswrd_txt'", TextView.class);
    // The field names differ from the layout ids (email_rel comes from relativeLayout, pass_rel
    // from relativeLayout1), so renaming either id means changing this lookup.
    target.email_rel = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'email_rel'", RelativeLayout.class);
    target.pass_rel = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'pass_rel'", RelativeLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'onClick'");
    target.facebook = Utils.castView(view, R.id.facebook, "field 'facebook'", ImageView.class);
    view2131231211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.passwrd = Utils.findRequiredViewAsType(source, R.id.passwrd, "field 'passwrd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backbutton = null;
    target.register = null;
    target.forgot = null;
    target.signin = null;
    target.email_txt = null;
    target.pswrd_txt = null;
    target.email_rel = null;
    target.pass_rel = null;
    target.email = null;
    target.facebook = null;
    target.passwrd = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable after unbind.
    view2131230761.setOnClickListener(null);
    view2131230761 = null;
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
    view2131231210.setOnClickListener(null);
    view2131231210 = null;
    view2131231162.setOnClickListener(null);
    view2131231162 = null;
    view2131231211.setOnClickListener(null);
    view2131231211 = null;
  }
}
