/*
 * Contract for list entries. Each entry reports an id, view type, enabled state, layouts and a
 * header id for grouping. It fills its views through AQuery and handles clicks.
 */
package com.elrodex.android.Utils;

import android.view.View;

import com.androidquery.AQuery;
import com.elrodex.android.Fragments.HipFragment;
import com.elrodex.android.mainactivity.HipActivity;

public interface HipItem {

    int getItemId();

    int getItemType();

    boolean isEnabled();

    void getView(View contentView, HipActivity activity, HipFragment fragment, AQuery aq);

    void updateHeaderView(View view, AQuery aq);

    int getHeaderLayout();

    long getHeaderId();

    int getLayoutId();

    void onClick(HipActivity activity, HipFragment fragment);
}
