/*
 * RecyclerView adapter that shows 20 alike rows from the header_expand_item layout, each with a
 * fixed local image loaded through Picasso and a share action that opens the system chooser with
 * fixed text. The from string given to the constructor decides each row's arrow: for "home", in
 * any letter case, it is hidden but keeps its space; for any other value it is shown. Rows
 * themselves register a click handler that does nothing.
 */
package com.elrodex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrodex.android.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class DummyAdapter extends RecyclerView.Adapter<DummyAdapter.Viewholder> {
    public Context mcontext;
    public String from;
    /**
     * Nothing in this class assigns it, so the share intent below is only handed over when it has
     * been set from elsewhere.
     */
    private ShareActionProvider shareProvider;
    public DummyAdapter(Context context, String from) {
        this.mcontext = context;
        this.from = from;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        View itemView = inflater.inflate(R.layout.header_expand_item, parent, false);
        return new Viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {

        // INVISIBLE, not GONE, so rows keep the same layout whether or not the arrow shows.
        if (from.equalsIgnoreCase("home")) {
            viewholder.arrow.setVisibility(View.INVISIBLE);
        } else {
            viewholder.arrow.setVisibility(View.VISIBLE);
        }

        // Picasso loads the resource asynchronously; the callback tells the row whether to keep
        // its progress bar.
        Picasso.get().load(R.mipmap.food).into(viewholder.deal_item_image, new Callback() {
            @Override
            public void onSuccess() {

                // findViewById gives null when the layout has no such id, so the bar is checked
                // before hiding it.
                if (viewholder.progressBar != null)
                    viewholder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

                // On failure the progress bar stays visible in place of the image.
                viewholder.progressBar.setVisibility(View.VISIBLE);

            }
        });

        viewholder.deal_list_share_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This intent is only passed to shareProvider and is not itself started.
                Intent sendIntent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "dummy data").putExtra(Intent.EXTRA_TEXT, "dummy vontent");
                if (shareProvider != null) {
                    shareProvider.setShareIntent(sendIntent);
                }
                // A separate intent is wrapped in a chooser titled "Share via" and started from
                // the stored context.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "dummy data");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "dummy data");
                mcontext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A fixed count, not tied to any data, so exactly 20 rows are bound.
        return 20;
    }

    /**
     * Looks up every view of the row layout once, and registers itself as the row's click
     * listener.
     */
    public class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView deal_item_title, deal_list_share_txt, comment, textOne;
        public LinearLayout arrow;
        public ImageView deal_item_image, image, dealflag, deal_item_arrow;
        public RelativeLayout layout, hiplist_item, comment_layout, popular_post;
        public ProgressBar progressBar;

        public Viewholder(@NonNull View itemView) {

            super(itemView);
            deal_item_title = itemView.findViewById(R.id.deal_item_title);
            deal_list_share_txt = itemView.findViewById(R.id.deal_list_share_txt);
            comment = itemView.findViewById(R.id.comment);
            deal_item_image = itemView.findViewById(R.id.deal_item_image);
            image = itemView.findViewById(R.id.image);
            arrow = itemView.findViewById(R.id.arrow);
            textOne = itemView.findViewById(R.id.textOne);
            dealflag = itemView.findViewById(R.id.deal_flag);
            deal_item_arrow = itemView.findViewById(R.id.deal_item_arrow);
            hiplist_item = itemView.findViewById(R.id.hiplist_item);
            comment_layout = itemView.findViewById(R.id.comment_layout);
            layout = itemView.findViewById(R.id.layout);
            progressBar = itemView.findViewById(R.id.progressBar);
            itemView.setOnClickListener(this);
        }

        /**
         * Left empty, so tapping a row does nothing; the share text has its own listener set in
         * onBindViewHolder.
         */
        @Override
        public void onClick(View view) {

        }
    }
}
