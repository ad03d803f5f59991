/*
 * Abstract base for list entries that stores the layout id, header id, type, item id and enabled
 * flag and returns them through the HipItem getters. Every shorter constructor delegates to the
 * five-argument one, and those without an id draw a fresh one from HipUtils.getSimpleUID. Each
 * shorter constructor sets enabled to false, so the field's true initializer never survives
 * construction. onClick does nothing unless a subclass overrides it.
 */
package com.elrodex.android.Utils;

import com.elrodex.android.Fragments.HipFragment;
import com.elrodex.android.mainactivity.HipActivity;

public abstract class BaseHipItem implements HipItem {
    protected long headerId;
    protected boolean enabled = true;
    protected int id;
    protected int type;
    protected int layoutId;

    protected BaseHipItem(int layoutId, final long headerId, int type) {
        this(layoutId, headerId, type, HipUtils.getSimpleUID(), false);
    }

    protected BaseHipItem(int layoutId, long headerId, int type, int id, boolean enabled) {
        this.id = id;
        this.type = type;
        this.layoutId = layoutId;
        this.enabled = enabled;
        this.headerId = headerId;
    }


    protected BaseHipItem(int layoutId, long headerId) {
        this(layoutId, headerId, 0, HipUtils.getSimpleUID(), false);
    }

    protected BaseHipItem(int layoutId, long headerId, int type, int id) {
        this(layoutId, headerId, type, id, false);
    }

    @Override
    public int getItemId() {
        return id;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }


    @Override
    public boolean isEnabled() {
        return enabled;
    }


    @Override
    public long getHeaderId() {
        return headerId;
    }


    @Override
    public void onClick(HipActivity activity, HipFragment fragment) {

    }
}
