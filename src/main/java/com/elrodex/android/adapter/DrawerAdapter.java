/*
 * Abstract RecyclerView adapter for navigation drawer rows, each showing a Drawermodel's icon and
 * name, with taps passed to subclasses through onClickView. Which row is hidden depends on the
 * stored "authToken" string, read from SharedPrefUtil at every bind: with a non-empty token the
 * first row is hidden and collapsed to zero size, otherwise the row at position 10 is hidden.
 * Hidden rows still count in getItemCount.
 */
package com.elrodex.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrodex.android.R;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.bean.Drawermodel;

import java.util.List;

public abstract class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.MyViewHolder> {

    /**
     * Holds the icon, title and view1 views found in the drawer_layout row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        TextView txtTitle;
        View view1;


        public MyViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.drawer_img);
            txtTitle = itemView.findViewById(R.id.drawer_txt);
            view1 = itemView.findViewById(R.id.view1);


        }
    }
    /**
     * Receives the adapter position of the tapped row.
     */
    protected abstract void onClickView(int position);
    Context mContext;
    List<Drawermodel> mList;
    String from ="";
    /**
     * Shared instance, read on every bind so a change to the stored token shows on the next bind.
     */
    SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance();



    public DrawerAdapter(Context mContext, List<Drawermodel> mList,String from) {
        this.mContext = mContext;
        this.mList = mList;
        this.from = from;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_layout, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder,final int position) {

        Drawermodel c = mList.get(position);

        holder.imageView.setImageResource(c.getIcon());
        holder.txtTitle.setText(c.getName());


        // Holders are recycled between positions, so each branch sets visibility and size both
        // ways rather than only for the hidden row.
        if (!sharedPrefUtil.getString("authToken").equalsIgnoreCase("")) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position == 0) {
                holder.imageView.setVisibility(View.GONE);
                holder.txtTitle.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
                // A 0 x 0 size makes the hidden first row take no space in the list.
                params.height = 0;
                params.width = 0;
            }else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.txtTitle.setVisibility(View.VISIBLE);
                holder.view1.setVisibility(View.VISIBLE);
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                holder.itemView.setVisibility(View.VISIBLE);

            }
            holder.itemView.setLayoutParams(params);
        }else {
            // In this branch the hidden row keeps its layout params; only its visibility changes.
            if(position == 10){
                holder.imageView.setVisibility(View.GONE);
                holder.txtTitle.setVisibility(View.GONE);
                holder.view1.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
            }else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.txtTitle.setVisibility(View.VISIBLE);
                holder.view1.setVisibility(View.VISIBLE);
                holder.itemView.setVisibility(View.VISIBLE);
                // Resets the size in case this holder was collapsed to 0 x 0 while bound to
                // position 0.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(params);
            }

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCurrItem(position);
                onClickView(position);
            }
        });

        // setOnClickListener keeps only the last listener set, so taps reach this one, which calls
        // onClickView without changing the selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickView(position);
            }
        });

    }
    /**
     * Marks only the row at pos as selected and clears every other row; notifyDataSetChanged is
     * called on each pass of the loop.
     */
    private void selectCurrItem(int pos) {
        for (int i = 0, size = mList.size(); i < size; i++) {
            if (i == pos){ mList.get(i).setSelected(true);
            }else {
                mList.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount(){
        return mList.size();
    }
}
