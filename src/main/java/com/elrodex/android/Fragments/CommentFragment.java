/*
 * Shows the comment thread of one post and lets the user start a reply. viewCreated reads the
 * post's link, auth token and post id from SharedPrefUtil and wires the reply and back buttons;
 * onActivityCreated then calls startRefresh, which leads to refreshData. refreshData queues a
 * DealCommentRequest for that link, flattens the answer into one list for HipCommentsAdapter and
 * switches between the list and the empty-comment layout. onActivityResult drops the cached feed
 * entry and refreshes again.
 */
package com.elrodex.android.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.elrodex.android.Api.DealCommentRequest;
import com.elrodex.android.R;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.MyApplication;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.adapter.HipCommentsAdapter;
import com.elrodex.android.bean.CommentItem;
import com.elrodex.android.mainactivity.ReplyActivity;

import java.util.ArrayList;

public class CommentFragment extends HipFragment {
    private ListView commentList;
    private LinearLayout nocommentlayout;
    private HipCommentsAdapter adapter;
    private String detailLink;
    private String from;
    private Boolean cookie_valid = false;
    public static final int REQUEST_REPLY = 98;
    private String value,cookieid;
    private Boolean commentsEnabled = true;
    private Boolean login = false;
    ImageView reply,back;
    SharedPrefUtil helper;
    int postid;

    public CommentFragment()
    {
        super(R.layout.fragment_comment, "Comments");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void viewCreated(View view)
    {
        commentList = view.findViewById(R.id.listview);
        nocommentlayout = view.findViewById(R.id.nocomment_layout);
        reply=view.findViewById(R.id.reply);
        back=view.findViewById(R.id.back);

        // The adapter is both the data source and the item-click listener, so taps on rows are
        // handled inside HipCommentsAdapter.
        adapter = new HipCommentsAdapter(getHipActivity(), this);
        commentList.setAdapter(adapter);
        commentList.setOnItemClickListener(adapter);
        commentList.setDivider(null);

        helper = SharedPrefUtil.getInstance();


        // These keys must already be saved before this screen opens; detailLink is used both for
        // the request and for the cache key removed in onActivityResult.
        detailLink= helper.getString("detailLink");
        cookieid= helper.getString("authToken");
        login= helper.getBoolean("login");
        postid= helper.getInt("postid");

        Log.e("@#@#@","get detail link"+detailLink);

        // from reads the stored authority before the reply button overwrites that key with
        // "comment".
        from=helper.getString("authority");

        reply.setVisibility(View.VISIBLE);


        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is finished before ReplyActivity starts, so this screen is not
                // left below the reply screen; the reply screen gets token, post id and link as
                // extras and "comment" as its text extra.
                getActivity().finish();
                Intent replyIntent = new Intent(getContext(), ReplyActivity.class);
                replyIntent.putExtra("cookieid",cookieid);
                replyIntent.putExtra("post",postid);
                replyIntent.putExtra("link",detailLink);
                replyIntent.putExtra("text","comment");
                helper.saveString("authority","comment");
                startActivity(replyIntent);
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        startRefresh();
    }

    @Override
    public void refreshData()
    {
        // Only a success listener is passed, so only a delivered DealCommentResult updates the
        // view.
        queueRequest(new DealCommentRequest(detailLink, new Response.Listener<DealCommentRequest.DealCommentResult>()
        {
            @Override
            public void onResponse(DealCommentRequest.DealCommentResult result)
            {
                commentsEnabled = result.dealCommentsEnabled;
                ArrayList<CommentItem> allContent = new ArrayList<>();

                CommonMethod.hideProgress();
                // Flatten each comment followed by its replies
                for (CommentItem comment : result.commentItems)
                {
                    // The parent is added before getChildren appends into the same list, so
                    // replies follow their parent, e.g. comment A with replies A1 and A2 gives A,
                    // A1, A2, then the next top-level comment.
                    allContent.add(comment);
                    comment.getChildren(allContent);

                }

                // An empty result hides the list and shows nocommentlayout; the adapter still gets
                // the empty list so old rows are cleared.
                if(allContent.size() == 0){

                    nocommentlayout.setVisibility(View.VISIBLE);
                    commentList.setVisibility(View.GONE);
                }
                else{
                    nocommentlayout.setVisibility(View.GONE);
                    commentList.setVisibility(View.VISIBLE);
                }
                adapter.replaceItems(allContent);
                Log.e("@#@#@","get comment size "+allContent.size());

                onRefreshCompleted();
                // The response can arrive after the fragment has detached, when getActivity
                // returns null; the options menu is rebuilt only while attached.
                if (getActivity() != null)
                {
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result delivered here, whatever its codes, removes the entry cached under the feed
        // URL built from detailLink, then a refresh starts.
        super.onActivityResult(requestCode, resultCode, data);
        ((MyApplication) getHipActivity().getApplication()).removeCachedItem(DealCommentRequest.linkToFeedUrl(detailLink));
        startRefresh();
    }
}
