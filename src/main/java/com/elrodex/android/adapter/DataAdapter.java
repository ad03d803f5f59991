/*
 * Abstract RecyclerView adapter base that holds a list of items of any type; subclasses supply the
 * view holders and binding, while the list-changing methods here notify the RecyclerView after
 * each change. Stable ids are turned on, with each item's id taken from its hash code.
 */
package com.elrodex.android.adapter;

import android.support.v7.widget.RecyclerView;

import com.elrodex.android.bean.PostDetail;

import java.util.ArrayList;
import java.util.List;

public abstract class DataAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public ArrayList<Object> items = new ArrayList<Object>();

    public DataAdapter() {
        // With stable ids, getItemId must give the same id for the same item each time; equal
        // items share an id.
        setHasStableIds(true);
    }
    public void add(PostDetail item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<Object> item) {
        if (item != null) {
            try {
                items.addAll(item);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void adds(Object item){
        items.add(item);
        // Notifies only the single insert at the end, unlike add, which refreshes every row.
        notifyItemInserted(items.size()-1);
    }
    public void replaceItems(List<Object> item){
        items.clear();
        // With a null list, addAll does nothing, so the list is left empty and no change is
        // notified.
        addAll(item);
    }
    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }
    public void remove(int pos){
        // A position outside the list throws IndexOutOfBoundsException.
        items.remove(pos);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSize() {
        return items == null ? 0 : items.size();
    }
}
