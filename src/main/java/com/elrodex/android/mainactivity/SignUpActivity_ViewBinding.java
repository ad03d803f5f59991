/*
 * Looks up SignUpActivity's views under a root view and stores each in the activity's field.
 * Clicks on the seven clickable ones all go to target.onClick with the clicked view, so onClick
 * has to tell them apart by that view. The same seven views are also kept in private fields here
 * so unbind can detach their listeners. Binding happens once, in the constructor; unbind undoes it
 * and may be called only once.
 */
package com.elrodex.android.mainactivity;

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

import com.elrodex.android.R;

/**
 * Binds SignUpActivity's fields. The seven views its @OnClick names all send their clicks to
 * onClick.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private SignUpActivity target;
  /**
   * Each of these fields holds one clickable view from the constructor and is used only to remove
   * its listener in unbind.
   */
  private View view2131230981;
  private View view2131231038;
  private View view2131230761;
  private View view2131230858;
  private View view2131230966;
  private View view2131231105;
  private View view2131230808;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Binds against the window's decor view, so the activity must have set its content view before
    // this runs, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is missing
    // from the layout, and castView throws when the view is not an EditText. Either way, a layout
    // change shows up at bind time rather than as a null later.
    view = Utils.findRequiredView(source, R.id.username, "field 'username' and method 'onClick'");
    target.username = Utils.castView(view, R.id.username, "field 'username'", EditText.class);
    view2131231105 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run its
    // posted re-enable, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The labels and layouts bound this way are stored only; they get no listener and need no
    // cleanup beyond nulling the field.
    target.usernm_txt = Utils.findRequiredViewAsType(source, R.id.usernm_txt, "field 'usernm_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.email, "field 'email' and method 'onClick'");
    target.email = Utils.castView(view, R.id.email, "field 'email'", EditText.class);
    view2131230858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.email_txt = Utils.findRequiredViewAsType(source, R.id.email_txt, "field 'email_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.passwrd, "field 'passwrd' and method 'onClick'");
    target.passwrd = Utils.castView(view, R.id.passwrd, "field 'passwrd'", EditText.class);
    view2131230966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pass_txt = Utils.findRequiredViewAsType(source, R.id.pass_txt, "field 'pass_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_pass, "field 'confirm_pass' and method 'onClick'");
    target.confirm_pass = Utils.castView(view, R.id.confirm_pass, "field 'confirm_pass'", EditText.class);
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.confrm_txt = Utils.findRequiredViewAsType(source, R.id.confrm_txt, "field 'confrm_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backbutton, "field 'backbutton' and method 'onClick'");
    target.backbutton = Utils.castView(view, R.id.backbutton, "field 'backbutton'", ImageView.class);
    view2131230761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup, "field 'signup' and method 'onClick'");
    target.signup = Utils.castView(view, R.id.signup, "field 'signup'", Button.class);
    view2131231038 = view;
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
    target.rel_email = Utils.findRequiredViewAsType(source, R.id.rel_email, "field 'rel_email'", RelativeLayout.class);
    target.rel_username = Utils.findRequiredViewAsType(source, R.id.rel_username, "field 'rel_username'", RelativeLayout.class);
    target.rel_pass = Utils.findRequiredViewAsType(source, R.id.rel_pass, "field 'rel_pass'", RelativeLayout.class);
    target.rel_confirm = Utils.findRequiredViewAsType(source, R.id.rel_confirm, "field 'rel_confirm'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released even while the activity object is
    // still referenced.
    target.username = null;
    target.usernm_txt = null;
    target.email = null;
    target.email_txt = null;
    target.passwrd = null;
    target.pass_txt = null;
    target.confirm_pass = null;
    target.confrm_txt = null;
    target.backbutton = null;
    target.signup = null;
    target.register = null;
    target.rel_email = null;
    target.rel_username = null;
    target.rel_pass = null;
    target.rel_confirm = null;

    // Each anonymous listener holds the target, so removing the listeners breaks the link from
    // view to activity; the order of removal does not matter.
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
    view2131231038.setOnClickListener(null);
    view2131231038 = null;
    view2131230761.setOnClickListener(null);
    view2131230761 = null;
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
    view2131231105.setOnClickListener(null);
    view2131231105 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
  }
}
