/*
 * Lists sub-category titles and, on a tap, opens StoreExpand with the type "reciepes_expand", the
 * tapped item's title, and its cat id under the key "storeid". That type string is the same one
 * StoreAdapter compares against before it opens SubCategoryActivity. The list, category id and
 * category title are static, so the most recently constructed adapter supplies them to every
 * instance and to the static view holder.
 */
package com.elrodex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrodex.android.R;
import com.elrodex.android.bean.subCategoryItem;
import com.elrodex.android.mainactivity.StoreExpand;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.Viewholder> {

    Context mContext;
    public static List<subCategoryItem> subCategoryItem;
    public static String categoryId, categoryTitle;

    /**
     * categoryId and categoryTitle are only stored here; within this class, categoryId is logged
     * on a tap and categoryTitle is never read.
     */
    public SubCategoryAdapter(Context mContext, List<subCategoryItem> subCategoryItem, String categoryId, String categoryTitle) {
        this.mContext = mContext;
        this.subCategoryItem = subCategoryItem;
        this.categoryId= categoryId;
        this.categoryTitle = categoryTitle;

    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_cat_item, parent, false);

        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {
        viewholder.itemname.setText(subCategoryItem.get(position).getCat_title());
    }

    @Override
    public int getItemCount() {
        return subCategoryItem.size();    }


    public static class Viewholder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        TextView itemname;

        public Viewholder(@NonNull final View itemView) {
            super(itemView);

            // The sub_cat_item layout reuses the store_item_title view id for its title.
            itemname = itemView.findViewById(R.id.store_item_title);

            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {

            Log.e("vdfvdv1", categoryId);

            Intent i = new Intent(view.getContext(), StoreExpand.class);
            i.putExtra("type", "reciepes_expand");
            i.putExtra("title", subCategoryItem.get(getAdapterPosition()).getCat_title());
            // The sub-category's cat id is passed under "storeid", and the type extra above tells
            // the next screen how to treat it.
            i.putExtra("storeid", subCategoryItem.get(getAdapterPosition()).getCat_id());
            view.getContext().startActivity(i);

        }

    }


}
