/*
 * Feeds a RecyclerView with HipShareDetail entries, drawing each one as a post row or, for a
 * trailing slot, as a spinner row. getItemViewType picks the row kind, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills post rows only. Clicks on a post row open
 * DealDetail or CommentBaseActivity from mcontext, and the comment path also writes the post's id,
 * link and comment count to SharedPrefUtil. addLoadingFooter and removeLoadingFooter toggle the
 * flag that getItemViewType reads.
 */
package com.elrodex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrodex.android.R;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.bean.HipShareDetail;
import com.elrodex.android.mainactivity.CommentBaseActivity;
import com.elrodex.android.mainactivity.DealDetail;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class HipshareAdapter extends DataAdapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    Context mcontext;
    SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance();
    /**
     * When true, the last position of items is reported as LOADING instead of ITEM.
     */
    private boolean isLoadingAdded = false;


    public HipshareAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }


    /**
     * Caches the views of one hipshareitem row so binding does no repeated lookups.
     */
    public static class ItemExpandHolder extends RecyclerView.ViewHolder {

        public TextView deal_item_title;
        public TextView guest;
        public ImageView image;
        public TextView store_list;
        public ImageView deal_item_image;
        public TextView textOne;
        public ImageView dealflag;
        public ImageView deal_item_arrow;
        public RelativeLayout arrowLayout;
        public RelativeLayout hiplist_item;
        public ProgressBar progressBar;
        public RelativeLayout comment_layout;

        ItemExpandHolder(View itemView) {
            super(itemView);
            deal_item_title = itemView.findViewById(R.id.deal_item_title);
            guest = itemView.findViewById(R.id.guest);
            image = itemView.findViewById(R.id.image);
            store_list = itemView.findViewById(R.id.store_list);
            deal_item_image = itemView.findViewById(R.id.deal_item_image);
            textOne = itemView.findViewById(R.id.textOne);
            dealflag = itemView.findViewById(R.id.deal_flag);
            deal_item_arrow = itemView.findViewById(R.id.deal_item_arrow);
            arrowLayout = itemView.findViewById(R.id.arrow);
            hiplist_item = itemView.findViewById(R.id.hiplist_item);
            progressBar = itemView.findViewById(R.id.progressBar);
            comment_layout = itemView.findViewById(R.id.comment_layout);

        }
    }


    /**
     * Holds the custom_propgress layout; onBindViewHolder binds nothing to it.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields ITEM or LOADING, so one of the two cases always replaces
        // this null.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                holder = getViewHolder(parent, mLayoutInflater);
                break;
            case LOADING:
                View progressView = mLayoutInflater.inflate(R.layout.custom_propgress, parent, false);
                holder = new ProgressViewHolder(progressView);
                break;
        }
        return holder;

    }

    /**
     * The listeners below read getItem(i) when clicked, not when bound, so they use whatever entry
     * sits at position i at that moment.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        switch (getItemViewType(i)) {
            case ITEM:
                final ItemExpandHolder itemExpandHolder = (ItemExpandHolder) holder;
                itemExpandHolder.deal_item_title.setText(((HipShareDetail) getItem(i)).getPostTitle());
                itemExpandHolder.deal_item_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The extras dealFlag and shipping are fixed values for every row; type
                        // marks the launch as coming from this list.
                        Intent intent = new Intent(mcontext, DealDetail.class);
                        intent.putExtra("title", ((HipShareDetail) getItem(i)).getPostTitle());
                        intent.putExtra("content", ((HipShareDetail) getItem(i)).getPostContent());
                        intent.putExtra("link", ((HipShareDetail) getItem(i)).getLink());
                        intent.putExtra("comments", ((HipShareDetail) getItem(i)).getCommentCount());
                        intent.putExtra("dealFlag", "null");
                        intent.putExtra("postid", ((HipShareDetail) getItem(i)).getID());
                        intent.putExtra("thumbnail_img", ((HipShareDetail) getItem(i)).getThumbnailImage());
                        intent.putExtra("type", "hiplist");
                        intent.putExtra("shipping", "");
                        // Lets startActivity succeed when mcontext is not an Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mcontext.startActivity(intent);
                    }
                });
                // The arrow area reuses the title's click path, so both open the same DealDetail
                // screen.
                itemExpandHolder.arrowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemExpandHolder.deal_item_title.performClick();
                    }
                });
                itemExpandHolder.guest.setText( ((HipShareDetail) getItem(i)).getUserName());
                // Picasso runs only for a non-empty thumbnail URL; without one, the fallback image
                // shows and a reused row drops the previous entry's picture and its pending load.
                if (!TextUtils.isEmpty( ((HipShareDetail) getItem(i)).getThumbnailImage())) {
                    Picasso.get().load(((HipShareDetail) getItem(i)).getThumbnailImage()).into(itemExpandHolder.deal_item_image, new Callback() {
                        @Override
                        public void onSuccess() {
                            // A failed load earlier may have shown the bar; a successful load
                            // hides it again.
                            if (itemExpandHolder.progressBar != null) {
                                itemExpandHolder.progressBar.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onError(Exception e) {
                            // On a failed load the bar stays visible instead of an image.
                            itemExpandHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                    });

                    // The fallback image is hidden whenever a thumbnail URL exists, even before
                    // the load finishes.
                    itemExpandHolder.image.setVisibility(View.GONE);
                    itemExpandHolder.deal_item_image.setVisibility(View.VISIBLE);
                } else {
                    Picasso.get().cancelRequest(itemExpandHolder.deal_item_image);
                    itemExpandHolder.deal_item_image.setImageDrawable(null);
                    itemExpandHolder.image.setVisibility(View.VISIBLE);
                    itemExpandHolder.deal_item_image.setVisibility(View.VISIBLE);
                }

                itemExpandHolder.textOne.setText(((HipShareDetail) getItem(i)).getCommentCount());
                itemExpandHolder.hiplist_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the link travels as an extra; the post id and comment count are
                        // left in SharedPrefUtil under these keys for later readers.
                        sharedPrefUtil.saveInt("postid", ((HipShareDetail) getItem(i)).getID());
                        sharedPrefUtil.saveString("detailLink",((HipShareDetail) getItem(i)).getLink());
                        sharedPrefUtil.saveString("comment_count",((HipShareDetail) getItem(i)).getCommentCount());

                        Log.e("@#@#","get link"+((HipShareDetail) getItem(i)).getLink());
                        Intent intent = new Intent(mcontext, CommentBaseActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("link",((HipShareDetail) getItem(i)).getLink());
                        mcontext.startActivity(intent);
                    }
                });

                // Stays empty when getStore() returns an empty list, which hides the store area
                // below.
                String storeName = "";

                // only the last store of the list is kept
                for (int j = 0; j< ((HipShareDetail) getItem(i)).getStore().size(); j ++){
                    storeName =  ((HipShareDetail) getItem(i)).getStore().get(j);

                }
                Log.e("@#@#@","get store"+ storeName);
                // Example: stores ["A", "B"] shows "B"; stores [] or ["A", ""] leave storeName
                // empty, so the layout is hidden even if an earlier store had a name.
                if(storeName.equalsIgnoreCase("")){
                    itemExpandHolder.comment_layout.setVisibility(View.GONE);
                }
                else {

                    itemExpandHolder.comment_layout.setVisibility(View.VISIBLE);
                    itemExpandHolder.store_list.setText(storeName);
                }
        }
    }

    @Override
    public int getItemCount() {
        // Row count comes from the base class; the loading flag adds no row.
        return getSize();
    }

    @Override
    public int getItemViewType(int position) {
        // With three items and the flag set, position 2 is LOADING and positions 0 and 1 are ITEM.
        return (position == items.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /**
     * Only sets the flag: no item is inserted and no change is announced here, so the current last
     * entry is shown as the spinner once it is next bound.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

    /**
     * Restores the last position to a normal post row when it is next bound.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false because RecyclerView attaches row views itself; parent is passed
        // only for layout parameters.
        View itemView = inflater.inflate(R.layout.hipshareitem, parent, false);
        return new ItemExpandHolder(itemView);
    }
}
