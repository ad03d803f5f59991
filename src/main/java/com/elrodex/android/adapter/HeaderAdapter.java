/*
 * Binds a list of PostDetail posts into RecyclerView rows and groups them under sticky date
 * headers. getHeaderId reduces each post's date string to the start of its day, so posts from one
 * day share a header id. onBindHeaderViewHolder turns that same day value into "Today",
 * "Yesterday" or a formatted date. onBindViewHolder fills each post row, loads images with
 * Picasso, and wires clicks that open the detail screen, share the link, or toggle a wishlist
 * entry through the abstract udatedeal and updatecook. The last row becomes a progress row while
 * addLoadingFooter's flag is set.
 */
package com.elrodex.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrodex.android.R;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.bean.PostDetail;
import com.elrodex.android.mainactivity.DealDetail;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Adapter for the RecyclerView that shows posts grouped under sticky date headers.  May be extended to provide specific functionality.
 */
public abstract class HeaderAdapter extends DataAdapter<RecyclerView.ViewHolder> implements
        StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    String from;
    Boolean login = false;
    Boolean Cookie_valid = false;
    SharedPrefUtil sharedPrefUtil;
    /**
     * View type of the progress row, returned by getItemViewType only for the last position while
     * isLoadingAdded is true.
     */
    private static final int LOADING = 1;
    /**
     * View type of a normal post row.
     */
    private static final int ITEM = 0;
    /**
     * Parses post dates in the "EEE, dd MMM yyyy HH:mm:ss Z" form. The English locale lets day and
     * month names parse whatever the device language is. Joda formatters are immutable, so one
     * static instance serves every call to parseDate.
     */
    private static final DateTimeFormatter dateFormat =
            DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss Z").withLocale(Locale.ENGLISH);
    /**
     * Read only in the share click, and skipped there when null.
     */
    private ShareActionProvider shareProvider;
    Activity mcontext;
    String cookieid;
    String value;
    /**
     * Set and cleared by addLoadingFooter and removeLoadingFooter, and read by getItemViewType.
     */
    private boolean isLoadingAdded = false;

    /**
     * Instantiates a new header adapter.
     *
     * @param activity the activity hosting the list
     */
    public HeaderAdapter(Activity activity, Boolean login, Boolean cookie_valid ,String cookieid,String value) {
        // The share and wishlist clicks read the "login" boolean from this shared preference
        // helper, not the login field.
        sharedPrefUtil = SharedPrefUtil.getInstance();

        this.mcontext = activity;
        this.login = login;
        this.Cookie_valid = cookie_valid;
        this.cookieid=cookieid;
        this.value=value;


    }

    /**
     * Two rows fall under one header exactly when this returns the same value. parseDate gives the
     * millis at the start of the post's day, so posts at 10:00 and 18:30 on the same day get one
     * id. Any date that fails to parse yields 0, which puts all such posts together under one
     * header.
     */
    @NonNull
    @Override
    public long getHeaderId(int position) {

        Date date = new Date();
        try {
            SimpleDateFormat ft =
                    new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z");
            date = ft.parse(((PostDetail) getItem(position)).getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Popular posts are grouped under the header of the preceding post, if there is one
        if(position > 0 && ((PostDetail) getItem(position)).getIs_popular()==1){

            // A popular post takes the previous row's day, so it stays in the group above it even
            // when its own date is a different day.
            return parseDate(((PostDetail) getItem(position-1)).getDate());
        }
        return parseDate(((PostDetail) getItem(position)).getDate());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, so the header row is wrapped in an empty anonymous
        // subclass.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_headeritem, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView offerDate = holder.itemView.findViewById(R.id.date_sort);
        SimpleDateFormat ft =
                new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z");

        Log.e("@#@#", "get list date"+((PostDetail) getItem(position)).getDate());
        // The label uses this row's own date.
        long youroffertime = parseDate(((PostDetail) getItem(position)).getDate());
        Log.e("@#@#", "get deal"+youroffertime);
        DateTime datetime = new DateTime(youroffertime);
        // Both ends sit at the start of a day, so the period counts whole days.
        DateTime curtime = DateTime.now().withTimeAtStartOfDay();

        // Period splits the gap into years, months, weeks and days, so days stays between 0 and 6
        // once weeks are filled. For example, a post 10 days old gives 1 week and 3 days and shows
        // "MMM dd,yyyy".
        Period p = new Period(datetime, curtime);
        if (p.getYears() > 0) {
            String date_str = DateTimeFormat.forPattern("MMM dd,yyyy").print(datetime);

            offerDate.setText(date_str);
        } else if (p.getWeeks() > 0 || p.getMonths()>0) {
            String date_str = DateTimeFormat.forPattern("MMM dd,yyyy").print(datetime);
            offerDate.setText(date_str);



        } else {
            // One day back shows "Yesterday" and 2 to 6 days show the date. Zero, or negative
            // fields for a post day later than today, fall through to "Today".
            if (p.getDays() > 0) {
                if ( p.getDays() == 1) {
                    offerDate.setText("Yesterday");
                }else{

                    String date_str = DateTimeFormat.forPattern("MMM dd,yyyy").print(datetime);
                    offerDate.setText(date_str);

                }

            } else {
                offerDate.setText("Today");

            }
        }



    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so ITEM rows get the expandable post layout and the
        // last row gets the progress layout while loading.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:

                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View progressView = inflater.inflate(R.layout.custom_propgress, parent, false);

                viewHolder = new ProgressViewHolder(progressView);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.header_expand_item, parent, false);
        return new ItemExpandHolder(itemView);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                // The cast holds because ITEM rows are always created by getViewHolder as
                // ItemExpandHolder.
                final ItemExpandHolder itemExpandHolder = (ItemExpandHolder) holder;
                itemExpandHolder.deal_item_title.setText(((PostDetail) getItem(position)).getTitle());

                Log.e("@#@#@#@", "get popular"+((PostDetail) getItem(position)).getIs_popular());


                    // The listener looks up the post at the position captured at bind time when
                    // the click happens, not the post object shown at bind.
                    itemExpandHolder.deal_item_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent in = new Intent(mcontext, DealDetail.class);
                            in.putExtra("title", ((PostDetail) getItem(position)).getTitle());
                            in.putExtra("content", ((PostDetail) getItem(position)).getContent());
                            in.putExtra("link", ((PostDetail) getItem(position)).getLink());
                            in.putExtra("comments", ((PostDetail) getItem(position)).getComment_count());
                            in.putExtra("dealFlag", ((PostDetail) getItem(position)).getPost_flag());
                            in.putExtra("postid", ((PostDetail) getItem(position)).getId());
                            Log.e("@#@#", "shipping"+((PostDetail) getItem(position)).getShipping_info());
                            in.putExtra("shipping",((PostDetail) getItem(position)).getShipping_info());
                            // No thumbnail is passed to the detail screen; it gets an empty
                            // string.
                            in.putExtra("thumbnail_img", "");
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            mcontext.startActivity(in);
                        }
                    });

                itemExpandHolder.arrowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the arrow area forwards to the title's click, so both open the
                        // same detail screen.
                        itemExpandHolder.deal_item_title.performClick();
                    }
                });
                itemExpandHolder.deal_list_share_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Sharing goes ahead if either the stored "login" preference or the cookie
                        // flag given to the constructor is true; otherwise a sign-in prompt is
                        // shown.
                        if (!sharedPrefUtil.getBoolean("login") && !Cookie_valid) {


                            AlertDialog.Builder builder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                builder = new AlertDialog.Builder(mcontext, android.R.style.Theme_Material_Dialog_Alert);
                            } else {
                                builder = new AlertDialog.Builder(mcontext);
                            }
                            builder.setMessage(R.string.title)
                                    .setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            ;
                            builder.show();

                        } else {

                            Intent shareIntent;
                            // This intent carries the post content and is handed only to the share
                            // provider, while the chooser below sends the post link.
                            shareIntent = new Intent(Intent.ACTION_SEND)
                                    .setType("text/plain")
                                    .putExtra(Intent.EXTRA_SUBJECT, ((PostDetail) getItem(position)).getTitle())
                                    .putExtra(Intent.EXTRA_TEXT, ((PostDetail) getItem(position)).getContent());
                    /* Attach intent to the ShareActionProvider. */


                            if (shareProvider != null) {
                                shareProvider.setShareIntent(shareIntent);
                            }

                            Intent in = new Intent(android.content.Intent.ACTION_SEND);
                            in.setType("text/plain");
                            in.putExtra(Intent.EXTRA_SUBJECT, ((PostDetail) getItem(position)).getTitle());
                            in.putExtra(Intent.EXTRA_TEXT, ((PostDetail) getItem(position)).getLink());
                            mcontext.startActivity(Intent.createChooser(in, "Share via"));

                        }
                    }

                });

                // The wishlist type is compared ignoring case. "hiplist" shows the Hiplist label
                // and routes toggles to udatedeal; any other value shows Cookbook and routes to
                // updatecook.
                if(((PostDetail) getItem(position)).getWishlist_type().equalsIgnoreCase("hiplist")){
                    itemExpandHolder.comment.setText("Hiplist");
                }else{
                    itemExpandHolder.comment.setText("Cookbook");
                }

                itemExpandHolder.hiplist_item.

                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!sharedPrefUtil.getBoolean("login") && !Cookie_valid) {


                                    AlertDialog.Builder builder;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        builder = new AlertDialog.Builder(mcontext, android.R.style.Theme_Material_Dialog_Alert);
                                    } else {
                                        builder = new AlertDialog.Builder(mcontext);
                                    }
                                    builder.setMessage(R.string.title)
                                            .setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            })
                                            .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    ;
                                    builder.show();

                                } else {

                                    // Type 1 is sent when the post is not yet marked (isHiplist
                                    // false) and 0 when it is, along with the post id and row
                                    // position for the subclass.
                                    if(((PostDetail) getItem(position)).getWishlist_type().equalsIgnoreCase("hiplist")){

                                        if(!((PostDetail) getItem(position)).isHiplist()) {

                                            udatedeal(((PostDetail) getItem(position)).getId(), 1, position);

                                        }
                                        else{
                                            udatedeal(((PostDetail) getItem(position)).getId(), 0, position);

                                        }

                                    }else{

                                        if(!((PostDetail) getItem(position)).isHiplist()) {
                                            updatecook(((PostDetail) getItem(position)).getId(),1,position);
                                        }
                                        else{
                                            updatecook(((PostDetail) getItem(position)).getId(),0,position);

                                        }

                                    }

                                }


                            }
                        });
                itemExpandHolder.comment_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });



                // With a thumbnail URL, Picasso loads it and the placeholder image is hidden. The
                // progress bar is hidden on success and shown on error.
                if (!TextUtils.isEmpty(((PostDetail) getItem(position)).getThumbnail_image())) {

                    Picasso.get().load(((PostDetail) getItem(position)).getThumbnail_image()).into(itemExpandHolder.deal_item_image, new Callback() {
                        @Override
                        public void onSuccess() {
                            if (itemExpandHolder.progressBar != null) {
                                itemExpandHolder.progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            itemExpandHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                    });


                    itemExpandHolder.image.setVisibility(View.GONE);
                    itemExpandHolder.deal_item_image.setVisibility(View.VISIBLE);
                } else {
                    // A reused row drops the previous post's picture and its pending load.
                    Picasso.get().cancelRequest(itemExpandHolder.deal_item_image);
                    itemExpandHolder.deal_item_image.setImageDrawable(null);
                    itemExpandHolder.image.setVisibility(View.VISIBLE);
                    itemExpandHolder.deal_item_image.setVisibility(View.VISIBLE);

                }

                // The post flag string is treated as an image URL. INVISIBLE rather than GONE
                // keeps its space, so rows without a flag keep the same layout.
                if (!TextUtils.isEmpty(((PostDetail) getItem(position)).getPost_flag())) {

                    Picasso.get().load(((PostDetail) getItem(position)).getPost_flag()).into(itemExpandHolder.dealflag);
                    itemExpandHolder.dealflag.setVisibility(View.VISIBLE);
                } else {
                    itemExpandHolder.dealflag.setVisibility(View.INVISIBLE);
                }
                // The comment count fills textOne.
                itemExpandHolder.textOne.setText(((PostDetail) getItem(position)).getComment_count());
                break;
            case LOADING:

                break;
        }
    }

    /**
     * Looks up each child view once when a row is inflated, so binding does not search the view
     * tree again on reuse.
     */
    public static class ItemExpandHolder extends RecyclerView.ViewHolder {


        public ImageView dealflag, image;
        public TextView textOne, comment, deal_item_title, deal_list_share_txt;
        public ImageView deal_item_image, deal_item_arrow;
        public LinearLayout arrowLayout;

        public RelativeLayout hiplist_item, comment_layout, layout;
        public RelativeLayout popular_post;
        public ProgressBar progressBar;


        ItemExpandHolder(View itemView) {
            super(itemView);

            deal_item_title = itemView.findViewById(R.id.deal_item_title);

            deal_list_share_txt = itemView.findViewById(R.id.deal_list_share_txt);
            comment = itemView.findViewById(R.id.comment);
            deal_item_image = itemView.findViewById(R.id.deal_item_image);
            image = itemView.findViewById(R.id.image);
            textOne = itemView.findViewById(R.id.textOne);
            dealflag = itemView.findViewById(R.id.deal_flag);
            deal_item_arrow = itemView.findViewById(R.id.deal_item_arrow);
            arrowLayout = itemView.findViewById(R.id.arrow);
            hiplist_item = itemView.findViewById(R.id.hiplist_item);
            comment_layout = itemView.findViewById(R.id.comment_layout);
            layout = itemView.findViewById(R.id.layout);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Subclass callbacks for the wishlist toggle, where type 1 adds the post and 0 removes it, and
     * pos is the adapter row the click came from.
     */
    protected abstract void udatedeal(int id, int type, int pos);

    protected abstract void updatecook(int id, int type, int pos);

    /**
     * Returns epoch millis at the start of the parsed day. It returns 0 when the string cannot be
     * parsed, because every exception is caught.
     */
    public static long parseDate(String date) {
        try {
            MutableDateTime d = dateFormat.parseMutableDateTime(date);
            // Dropping the time of day makes every post from one calendar day map to one value,
            // which both header id and header label rely on.
            d.setMillisOfDay(0);
            return d.getMillis();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return getSize();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 20 items and the flag set, position 19 is the progress row and
        // positions 0 to 18 are posts.
        return (position == items.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Holder for the progress row; onBindViewHolder leaves it untouched.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }


    /**
     * These only flip the flag and call no notify method, so the last row changes type only when
     * it is bound again.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

    }
}
