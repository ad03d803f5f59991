/*
 * Binds a RecyclerView list that mixes post rows, banner ad rows and an optional loading row at
 * the end. getItemViewType picks the row kind from the position and the class of the stored item,
 * and onCreateViewHolder inflates the matching holder. onBindViewHolder fills post rows from
 * PostDetail and wires click handlers that open detail, comment, share or sign-in screens. The
 * saved-state toggle is passed to the abstract updatecook and udatedeal, which a subclass
 * implements. The "login" preference decides whether share and toggle act or show a sign-in
 * prompt, and the loading flag only changes how the last existing item is drawn.
 */
package com.elrodex.android.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elrodex.android.R;
import com.elrodex.android.SignInActivity;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.bean.PostDetail;
import com.elrodex.android.mainactivity.CommentBaseActivity;
import com.elrodex.android.mainactivity.DealDetail;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

public abstract  class KetoAdapter extends DataAdapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int Ad = 2;
    Context mcontext;
    /**
     * Of these, the shown code reads only from, which is passed to SignInActivity as the "Value"
     * extra.
     */
    String value, cookieid, from;
    Boolean login,
            Cookie_valid = false;
    /**
     * The share intent is handed to this provider only when it is non-null; the chooser is started
     * either way.
     */
    private ShareActionProvider shareProvider;
    /**
     * When true, the last position is reported as a LOADING row whatever item is stored there.
     */
    private boolean isLoadingAdded = false;
    SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance();
    AdView mAdView;

    /**
     * The click handlers check the "login" shared preference at click time rather than the login
     * argument stored here.
     */
    public KetoAdapter(Context mContext, String cookieid, Boolean login, String from, String value) {
        this.mcontext = mContext;
        this.cookieid = cookieid;
        this.login = login;
        this.from = from;
        this.value = value;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any viewType other than the three codes leaves viewHolder null.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                // The loading row needs no binding; onBindViewHolder skips it.
                View progressView = inflater.inflate(R.layout.custom_propgress, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
                break;
            case Ad:
                View adRowView = inflater.inflate(R.layout.adview, parent, false);
                viewHolder = new AdsViewholder(adRowView);
                break;
        }


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                // This cast holds because getItemViewType returns ITEM only for items that are
                // PostDetail instances.
                final ItemExpandHolder itemExpandHolder = (ItemExpandHolder) holder;
                itemExpandHolder.deal_item_title.setText(((PostDetail) getItem(position)).getTitle());
                if (((PostDetail) getItem(position)).getWishlist_type().equalsIgnoreCase("hiplist")) {
                    itemExpandHolder.comment.setText("Hiplist");
                } else {
                    itemExpandHolder.comment.setText("Cookbook");
                }
                // Each listener keeps the position from this bind and reads the item again through
                // getItem when tapped.
                itemExpandHolder.deal_item_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mcontext, DealDetail.class);
                        intent.putExtra("title", ((PostDetail) getItem(position)).getTitle());
                        intent.putExtra("content", ((PostDetail) getItem(position)).getContent());
                        intent.putExtra("link", ((PostDetail) getItem(position)).getLink());
                        intent.putExtra("comments", ((PostDetail) getItem(position)).getComment_count());
                        intent.putExtra("dealFlag", ((PostDetail) getItem(position)).getPost_flag());
                        intent.putExtra("postid", ((PostDetail) getItem(position)).getId());
                        Log.e("@#@#", "shipping" + ((PostDetail) getItem(position)).getShipping_info());
                        intent.putExtra("shipping", ((PostDetail) getItem(position)).getShipping_info());
                        intent.putExtra("rating", ((PostDetail) getItem(position)).getAverage());
                        intent.putExtra("type", ((PostDetail) getItem(position)).getWishlist_type());
                        // The detail screen gets an empty thumbnail path, not the post's thumbnail
                        // URL.
                        intent.putExtra("thumbnail_img", "");
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mcontext is not an
                        // Activity, such as an application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mcontext.startActivity(intent);

                    }
                });
                itemExpandHolder.deal_list_share_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Either the stored login preference or Cookie_valid unlocks sharing;
                        // otherwise a sign-in prompt is shown.
                        if (sharedPrefUtil.getBoolean("login") || Cookie_valid) {
                            // This intent carries the post content for the share provider, while
                            // the chooser below sends the post link as its text.
                            Intent shareIntent = new Intent(
                                    Intent.ACTION_SEND).setType("text/plain")
                                    .putExtra(Intent.EXTRA_SUBJECT, (((PostDetail) getItem(position)).getTitle()))
                                    .putExtra(Intent.EXTRA_TEXT, ((PostDetail) getItem(position)).getContent());
                            if (shareProvider != null) {
                                shareProvider.setShareIntent(shareIntent);
                            }
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, (((PostDetail) getItem(position)).getTitle()));
                            sendIntent.putExtra(Intent.EXTRA_TEXT, ((PostDetail) getItem(position)).getLink());
                            mcontext.startActivity(Intent.createChooser(sendIntent, "Share via"));
                        } else {
                            // Builds a custom two-button dialog from alert_dialog; the texts are
                            // set after show(), which still updates the visible views.
                            final AlertDialog.Builder alertdDialogBuilder = new AlertDialog.Builder(mcontext);
                            LayoutInflater layoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.alert_dialog, null);
                            alertdDialogBuilder.setView(promptView);
                            Button cancel = promptView.findViewById(R.id.cancel);
                            Button save = promptView.findViewById(R.id.save);
                            TextView cat_name = promptView.findViewById(R.id.cat_name);
                            TextView title = promptView.findViewById(R.id.title);
                            final AlertDialog alertDialog = alertdDialogBuilder.create();
                            alertDialog.show();
                            title.setText(" Oops ");
                            cat_name.setText(R.string.title);
                            cancel.setText("No");
                            save.setText("Sign In");
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                }
                            });
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mcontext, SignInActivity.class);
                                    // The sign-in screen gets from as its "Value" extra.
                                    intent.putExtra("Value", from);
                                    mcontext.startActivity(intent);

                                    alertDialog.dismiss();
                                }
                            });
                        }
                    }
                });
                // The icon shows the post's current saved state, the same flag the toggle handler
                // below checks.
                if (((PostDetail) getItem(position)).isHiplist()) {
                    itemExpandHolder.deal_item_arrow.setImageResource(R.drawable.minus_cookbook);
                } else {
                    itemExpandHolder.deal_item_arrow.setImageResource(R.mipmap.cookbookblack);
                }
                if (!TextUtils.isEmpty(((PostDetail) getItem(position)).getThumbnail_image())) {
                    // The callback hides the row's progress bar when the image arrives and shows
                    // it if the load fails.
                    Picasso.get().load(((PostDetail) getItem(position)).getThumbnail_image()).into(itemExpandHolder.deal_item_image, new Callback() {
                        @Override
                        public void onSuccess() {
                            // findViewById returns null if the inflated layout has no progressBar
                            // view, so this check guards onSuccess.
                            if (itemExpandHolder.progressBar != null) {
                                itemExpandHolder.progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                            itemExpandHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                    // With a thumbnail, the fallback image view is hidden so only the loaded
                    // picture shows.
                    itemExpandHolder.image.setVisibility(View.GONE);
                    itemExpandHolder.deal_item_image.setVisibility(View.VISIBLE);
                } else {

                    // With no thumbnail URL, the fallback image view is made visible and no
                    // request is made; a reused row drops the previous post's picture and its
                    // pending load.
                    Picasso.get().cancelRequest(itemExpandHolder.deal_item_image);
                    itemExpandHolder.deal_item_image.setImageDrawable(null);
                    itemExpandHolder.image.setVisibility(View.VISIBLE);
                    itemExpandHolder.deal_item_image.setVisibility(View.VISIBLE);
                }

                // The post-flag value is treated as an image URL and loaded into the small flag
                // view.
                if (!TextUtils.isEmpty(((PostDetail) getItem(position)).getPost_flag())) {
                    Picasso.get()
                            .load(((PostDetail) getItem(position)).getPost_flag())
                            .into(itemExpandHolder.dealflag);
                    itemExpandHolder.dealflag.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the flag's space, so rows with and without
                    // a flag line up.
                    itemExpandHolder.dealflag.setVisibility(View.INVISIBLE);
                }

                itemExpandHolder.textOne.setText(((PostDetail) getItem(position)).getComment_count());
                // Hiplist rows hide the rating but keep its space; cookbook rows show the post's
                // average rating.
                if (((PostDetail) getItem(position)).getWishlist_type().equalsIgnoreCase("hiplist")) {
                    itemExpandHolder.comment.setText("Hiplist");
                    itemExpandHolder.ratingBar.setVisibility(View.INVISIBLE);
                } else {
                    itemExpandHolder.comment.setText("Cookbook");
                    itemExpandHolder.ratingBar.setVisibility(View.VISIBLE);
                    itemExpandHolder.ratingBar.setRating(((PostDetail) getItem(position)).getAverage());
                }
                Log.e("@#@#@", "get rating" + ((PostDetail) getItem(position)).getAverage());

                // Toggles the post's saved state through the subclass hooks, or asks a logged-out
                // user to sign in.
                itemExpandHolder.hiplist_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!sharedPrefUtil.getBoolean("login")) {
                            final AlertDialog.Builder alertdDialogBuilder = new AlertDialog.Builder(mcontext);
                            LayoutInflater layoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.alert_dialog, null);
                            alertdDialogBuilder.setView(promptView);
                            Button cancel = promptView.findViewById(R.id.cancel);
                            Button save = promptView.findViewById(R.id.save);
                            TextView cat_name = promptView.findViewById(R.id.cat_name);
                            TextView title = promptView.findViewById(R.id.title);
                            final AlertDialog alertDialog = alertdDialogBuilder.create();
                            alertDialog.show();
                            title.setText(" Oops ");
                            cat_name.setText(R.string.title);
                            cancel.setText("No");
                            save.setText("Sign In");
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialog.dismiss();
                                }
                            });
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mcontext, SignInActivity.class);
                                    intent.putExtra("Value", from);
                                    mcontext.startActivity(intent);

                                    alertDialog.dismiss();
                                }
                            });
                        } else {
                            // The wishlist type picks the hook and isHiplist picks the status: 1
                            // adds, 0 removes. For example, a cookbook post with isHiplist false
                            // calls updatecook(id, 1, position).
                            if (((PostDetail) getItem(position)).getWishlist_type().equalsIgnoreCase("hiplist")) {
                                if (!((PostDetail) getItem(position)).isHiplist()) {
                                    udatedeal(((PostDetail) getItem(position)).getId(), 1, position);

                                } else {
                                    udatedeal(((PostDetail) getItem(position)).getId(), 0, position);

                                }
                            } else {
                                if (!((PostDetail) getItem(position)).isHiplist()) {
                                    updatecook(((PostDetail) getItem(position)).getId(), 1, position);

                                } else {
                                    updatecook(((PostDetail) getItem(position)).getId(), 0, position);

                                }
                            }
                        }
                    }
                });

                // Stores the post id, link and comment count with authority "comment" in shared
                // preferences, then opens the comment screen with the link as an extra.
                itemExpandHolder.comment_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sharedPrefUtil.saveInt("postid", (((PostDetail) getItem(position)).getId()));
                        sharedPrefUtil.saveString("detailLink", ((PostDetail) getItem(position)).getLink());
                        sharedPrefUtil.saveString("comment_count", ((PostDetail) getItem(position)).getComment_count());
                        sharedPrefUtil.saveString("authority", "comment");

                        Log.e("@#@#", "get link" + (((PostDetail) getItem(position)).getLink()));
                        Intent intent = new Intent(mcontext, CommentBaseActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("link", ((PostDetail) getItem(position)).getLink());
                        mcontext.startActivity(intent);

                    }
                });
                break;
            case LOADING:
                break;
            case Ad:
                AdsViewholder viewholder = (AdsViewholder) holder;
                // Initializes the ads SDK with the app id and requests a new banner each time an
                // ad row is bound.
                MobileAds.initialize(mcontext, mcontext.getString(R.string.admob_app_id));
                AdRequest adRequest = new AdRequest.Builder().build();
                viewholder.adview.loadAd(adRequest);
                break;
        }
    }


    /**
     * Holds the views of one post row, looked up once when the row is created.
     */
    public static class ItemExpandHolder extends RecyclerView.ViewHolder {
        public TextView deal_item_title;
        public ImageView deal_item_image, dealflag, image, deal_item_arrow;
        public RelativeLayout popular_post, hiplist_item, comment_layout, layout;
        public LinearLayout arrow;
        public TextView textOne, comment, deal_list_share_txt;
        public RatingBar ratingBar;
        public ProgressBar progressBar;

        /**
         * Any id missing from header_expand_item leaves its field null.
         */
        ItemExpandHolder(View v) {
            super(v);
            deal_item_title = itemView.findViewById(R.id.deal_item_title);
            deal_list_share_txt = itemView.findViewById(R.id.deal_list_share_txt);
            comment = itemView.findViewById(R.id.comment);
            deal_item_image = itemView.findViewById(R.id.deal_item_image);
            image = itemView.findViewById(R.id.image);
            arrow = itemView.findViewById(R.id.arrow);
            ratingBar = itemView.findViewById(R.id.rating);
            textOne = itemView.findViewById(R.id.textOne);
            dealflag = itemView.findViewById(R.id.deal_flag);
            deal_item_arrow = itemView.findViewById(R.id.deal_item_arrow);
            hiplist_item = itemView.findViewById(R.id.hiplist_item);
            comment_layout = itemView.findViewById(R.id.comment_layout);
            layout = itemView.findViewById(R.id.layout);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater
            inflater) {
        // Post rows use header_expand_item, inflated without attaching so RecyclerView can add it.
        View itemView = inflater.inflate(R.layout.header_expand_item, parent, false);
        return new ItemExpandHolder(itemView);
    }


    @Override
    public int getItemCount() {
        // The count comes from DataAdapter's getSize; the loading flag adds no extra row.
        return getSize();
    }


    @Override
    public int getItemViewType(int position) {
        // The loading check comes first. For example, with 10 items and the flag set, position 9
        // is LOADING even if it holds a PostDetail.
        if (position == items.size() - 1 && isLoadingAdded) {
            return LOADING;

        } else if (!(items.get(position) instanceof PostDetail)) {

            // Any stored object that is not a PostDetail is drawn as a banner ad row.
            Log.e("position", "" + position);
            return Ad;
        } else {
            Log.e("itemposition", "" + position);
            return ITEM;
        }
    }

    /**
     * Only sets the flag; the caller is responsible for putting an item at the end and notifying
     * the adapter.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
    }

    /**
     * Called from the row toggle with status 1 to add and 0 to remove a cookbook post; position is
     * the row bound when the listener was set.
     */
    protected abstract void updatecook(final int postid, int status, int position);

    /**
     * Same contract as updatecook, but for posts whose wishlist type is "hiplist".
     */
    protected abstract void udatedeal(final int postid, int status, int position);

    /**
     * Main list's progress view holder
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Spinner view of the custom_propgress layout; not bound by this adapter.
         */
        AVLoadingIndicatorView progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    public static class AdsViewholder extends RecyclerView.ViewHolder {
        /**
         * Banner view that onBindViewHolder fills with a new ad request.
         */
        AdView adview;

        public AdsViewholder(View v) {
            super(v);
            adview = v.findViewById(R.id.adView);
        }
    }


}
