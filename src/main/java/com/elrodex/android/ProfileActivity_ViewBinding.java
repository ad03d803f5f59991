/*
 * Connects ProfileActivity's annotated fields and its onClick handler to views found under a root
 * view, and reverses that in unbind. The constructor looks up each required id and stores the view
 * in the target's field. For the two clickable images it also keeps its own reference and attaches
 * a listener that calls target.onClick. unbind clears the target's fields, then detaches those two
 * listeners and drops the references.
 */
package com.elrodex.android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  private View view7f0800b0;

  private View view7f080087;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // With only the activity given, the search root is the window's decor view, so the whole
    // inflated content is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.img_back_btn, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.img_back_btn, "field 'back'", ImageView.class);
    view7f0800b0 = view;
    // The debouncing listener filters repeated clicks that arrive in quick succession before
    // handing one to doClick, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onClick'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", ImageView.class);
    view7f080087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.dob = Utils.findRequiredViewAsType(source, R.id.dob, "field 'dob'", EditText.class);
    target.bio = Utils.findRequiredViewAsType(source, R.id.bio, "field 'bio'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.edit = null;
    target.username = null;
    target.phone = null;
    target.email = null;
    target.dob = null;
    target.bio = null;

    view7f0800b0.setOnClickListener(null);
    view7f0800b0 = null;
    view7f080087.setOnClickListener(null);
    view7f080087 = null;
  }
}
