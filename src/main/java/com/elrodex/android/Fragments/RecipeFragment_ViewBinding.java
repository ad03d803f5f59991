/*
 * ButterKnife binding for RecipeFragment. The constructor finds the recycler view and the drawer
 * image in the inflated view and stores them in the fragment's fields, failing if either id is
 * missing or has the wrong type. unbind nulls both fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.elrodex.android.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrodex.android.R;

public class RecipeFragment_ViewBinding implements Unbinder {
    private RecipeFragment target;

    @UiThread
    public RecipeFragment_ViewBinding(RecipeFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.img_back_btn, "field 'drawer'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecipeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.drawer = null;
    }
}
