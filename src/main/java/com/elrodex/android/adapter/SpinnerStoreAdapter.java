/*
 * Feeds a spinner from a list of categoryItem. ArrayAdapter inflates store_item rows, and bind
 * then sets each row's text to the item's store title, both in the closed spinner and in its
 * drop-down.
 */
package com.elrodex.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elrodex.android.R;
import com.elrodex.android.bean.categoryItem;

import java.util.List;

/**
 * Spinner rows for the stores a shared deal can name, one store title a row.
 */
public class SpinnerStoreAdapter extends ArrayAdapter<categoryItem> {

    public SpinnerStoreAdapter(Context context, List<categoryItem> stores) {
        // On its own, ArrayAdapter would write each item's toString into store_item_title; bind
        // replaces that text.
        super(context, R.layout.store_item, R.id.store_item_title, stores);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bind(super.getDropDownView(position, convertView, parent), position);
    }

    private View bind(View row, int position) {
        ((TextView) row.findViewById(R.id.store_item_title)).setText(getItem(position).getStoreTitle());
        return row;
    }
}
