/*
 * Wires the back image of RecipesDetail to its back method and undoes that in unbind. Only the
 * click target is bound, since the activity has no view fields. The view is kept so unbind can
 * clear its listener, and a second unbind throws because target is already null.
 */
package com.elrodex.android.mainactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrodex.android.R;

public class RecipesDetail_ViewBinding implements Unbinder {
  private RecipesDetail target;

  private View backView;

  @UiThread
  public RecipesDetail_ViewBinding(RecipesDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipesDetail_ViewBinding(final RecipesDetail target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back_btn, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
