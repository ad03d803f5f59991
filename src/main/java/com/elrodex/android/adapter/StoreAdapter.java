/*
 * Lists category items by store title and, only when the adapter was built with the type
 * "reciepes_expand", opens SubCategoryActivity on a tap with the item's title and id. The list and
 * the type are static fields, so constructing any StoreAdapter replaces them for every instance.
 * The static view holder relies on this because it has no outer reference: its taps always read
 * the most recently constructed adapter's data.
 */
package com.elrodex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrodex.android.R;
import com.elrodex.android.bean.categoryItem;
import com.elrodex.android.mainactivity.SubCategoryActivity;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.Viewholder> {

    Context mContext;
    /**
     * Assigned through this in the constructor but shared by all instances; see the class comment.
     */
    public static List<categoryItem> categoryItems;
    static String from;


    public StoreAdapter(Context mContext, List<categoryItem> categoryItems, String type) {
        this.mContext = mContext;
        this.categoryItems = categoryItems;
        this.from = type;

    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {

        // The string concatenation turns a null title into the text "null" instead of throwing.
        viewholder.itemname.setText(""+categoryItems.get(position).getStoreTitle());
    }

    @Override
    public int getItemCount() {
        return categoryItems.size();
    }


    public static class Viewholder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        TextView itemname;

        public Viewholder(@NonNull final View itemView) {
            super(itemView);

            itemname = itemView.findViewById(R.id.store_item_title);

            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {


            // Compared ignoring case; with any other type, taps do nothing.
            if (from.equalsIgnoreCase("reciepes_expand")){
                Intent i = new Intent(view.getContext(), SubCategoryActivity.class);
                // getAdapterPosition is read separately for each extra, and both reads index the
                // shared static list.
                i.putExtra("title",categoryItems.get(getAdapterPosition()).getStoreTitle());
                i.putExtra("categoryid",categoryItems.get(getAdapterPosition()).getStoreId());
                view.getContext().startActivity(i);
            }

        }

    }


}
