/*
 * Connects ReplyActivity's three view fields to their layout ids and sends clicks on the post view
 * to ReplyActivity.onClick through a debouncing listener, which ignores repeated taps in quick
 * succession. The one-argument constructor binds against the activity window's decor view, so
 * setContentView must already have run. unbind clears the fields and the click listener and works
 * only once; a second call throws IllegalStateException.
 */
package com.elrodex.android.mainactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrodex.android.R;

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  /**
   * Holds the post view so that unbind can remove its click listener.
   */
  private View view2131230971;

  @UiThread
  public ReplyActivity_ViewBinding(ReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyActivity_ViewBinding(final ReplyActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has the wrong
    // type.
    target.reply_content = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'reply_content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.post, "field 'post' and method 'onClick'");
    target.post = Utils.castView(view, R.id.post, "field 'post'", TextView.class);
    view2131230971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reply_content = null;
    target.post = null;
    target.back = null;

    view2131230971.setOnClickListener(null);
    view2131230971 = null;
  }
}
