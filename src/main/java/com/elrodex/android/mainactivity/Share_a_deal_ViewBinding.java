/*
 * Binds the views of a Share_a_deal screen to its fields and routes clicks on four of them to its
 * onClick, then undoes all of it in unbind. The constructor looks up each required view under a
 * source view, casts it and stores it on the target. The four clickable views are also kept in
 * fields here so that unbind can detach their listeners. unbind may run only once, and afterwards
 * all of the target's bound view fields are null.
 */
package com.elrodex.android.mainactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrodex.android.R;

public class Share_a_deal_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null here means the bindings are already
   * cleared.
   */
  private Share_a_deal target;

  /**
   * Kept only so unbind can remove the click listener from this view; the three fields below serve
   * the same purpose for the other clickable views.
   */
  private View view2131230760;

  private View view2131231064;

  private View view2131231071;

  private View view2131231031;

  @UiThread
  public Share_a_deal_ViewBinding(Share_a_deal target) {
    // Searches the activity's whole window decor view, so the activity's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Share_a_deal_ViewBinding(final Share_a_deal target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists under source; the description string is used in that
    // error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131230760 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before
    // forwarding the click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit_btn, "field 'submit'", Button.class);
    view2131231064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.select_txt = Utils.findRequiredViewAsType(source, R.id.select_txt, "field 'select_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.terms, "field 'terms' and method 'onClick'");
    target.terms = Utils.castView(view, R.id.terms, "field 'terms'", TextView.class);
    view2131231071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'share_layout' and method 'onClick'");
    target.share_layout = Utils.castView(view, R.id.share_layout, "field 'share_layout'", RelativeLayout.class);
    view2131231031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.share_pic = Utils.findRequiredViewAsType(source, R.id.share_pic, "field 'share_pic'", ImageView.class);
    target.deal_icon = Utils.findRequiredViewAsType(source, R.id.deal_icon, "field 'deal_icon'", ImageView.class);
    target.deal_txt = Utils.findRequiredViewAsType(source, R.id.deal_txt, "field 'deal_txt'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    target.dealLink = Utils.findRequiredViewAsType(source, R.id.link, "field 'dealLink'", EditText.class);
    target.share_dealTitle = Utils.findRequiredViewAsType(source, R.id.share_dealTitle, "field 'share_dealTitle'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.share_frame = Utils.findRequiredViewAsType(source, R.id.share_frame, "field 'share_frame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Share_a_deal target = this.target;
    // A second call fails here rather than passing silently, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below so the guard above trips on any later call.
    this.target = null;

    target.back = null;
    target.submit = null;
    target.select_txt = null;
    target.terms = null;
    target.share_layout = null;
    target.share_pic = null;
    target.deal_icon = null;
    target.deal_txt = null;
    target.description = null;
    target.dealLink = null;
    target.share_dealTitle = null;
    target.checkBox = null;
    target.share_frame = null;

    // Removing the listeners releases the anonymous listener objects, each of which holds a
    // reference to target.
    view2131230760.setOnClickListener(null);
    view2131230760 = null;
    view2131231064.setOnClickListener(null);
    view2131231064 = null;
    view2131231071.setOnClickListener(null);
    view2131231071 = null;
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
  }
}
