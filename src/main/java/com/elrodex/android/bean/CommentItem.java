/*
 * Holds one comment read from a feed entry and draws it into a cell_comment row. The constructor
 * takes a fields array in the order of tags, parses the comment id and parent id as ints, and
 * writes the comment id and link to SharedPrefUtil, so the stored "parentid" ends up as that of
 * the last comment built. getView renders the HTML text with inline images and also sets the
 * relative date, the author and a reply button that starts ReplyActivity. Replies are attached
 * with addCommentChild, which sets indent levels through the whole subtree, and getChildren
 * flattens that subtree for display.
 */
package com.elrodex.android.bean;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.elrodex.android.Fragments.HipFragment;
import com.elrodex.android.R;
import com.elrodex.android.Utils.BaseHipItem;
import com.elrodex.android.Utils.HipUtils;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.Utils.URLImageParser;
import com.elrodex.android.mainactivity.HipActivity;
import com.elrodex.android.mainactivity.ReplyActivity;

import java.util.ArrayList;

public class CommentItem extends BaseHipItem {

    /**
     * The index of each tag is the index the constructor reads from fields: 0 author, 1 date, 2
     * text, 3 id, 4 parent id, 5 admin flag.
     */
    public static String[] tags = new String[]{"dc:creator", "pubDate", "description", "h2s:commentID", "h2s:commentParent", "h2s:commentAdmin"};
    /**
     * Marks each of the six tags as required, in the same order as tags.
     */
    public static boolean[] required = new boolean[]{true, true, true, true, true, true};

    private static final String MRS_HIP = "Alex (Site Owner)";
    private String text, pubDate, link;
    private int commentParent;
    private int commentid;
    private String maintext, maintext1, author;
    SharedPrefUtil helper = SharedPrefUtil.getInstance();


    private int indentLevel = 0;
    private boolean commentAdmin = false;
    private ArrayList<CommentItem> commentChildren = new ArrayList<CommentItem>();

    public CommentItem(String[] fields, String link) {
        // A non-numeric id throws NumberFormatException here, before any field is set.
        super(R.layout.cell_comment, 0, 0, Integer.parseInt(fields[3].trim()), false);



        text = fields[2];

        if (text.startsWith("<img")){
            maintext = text +" ";
        }else {
            maintext = text;
        }

        pubDate = fields[1];
        commentid = Integer.parseInt(fields[3].trim());

        // Overwritten by every comment constructed, so after a full feed load it holds the last
        // comment's id.
        helper.saveInt("parentid",commentid);

        author = fields[0];

        commentParent = Integer.parseInt(fields[4].trim());
        // Boolean.parseBoolean gives true only for "true" in any case; any other value, including
        // null, gives false.
        commentAdmin = Boolean.parseBoolean(fields[5]);

        Log.e("#$#$#$","count admin"+commentAdmin);
        Log.e("#$#$#$","admin id"+commentid);
        Log.e("#$#$#$","admin text"+text);
        this.link = link;

        helper.saveString("detailLink",link);

    }

    @Override
    public int getHeaderLayout() {
        return 0;
    }

    @Override
    public void updateHeaderView(View header, AQuery aq) {
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void getView(View row, final HipActivity activity,
                        final HipFragment fragment, AQuery aq) {

        final TextView textView = row.findViewById(R.id.comment_text);

        // Text containing "<img" is parsed once, with the image getter, so its images stay.
        // Otherwise the HTML is parsed twice: escaped markup such as "&lt;b&gt;" becomes "<b>" on
        // the first pass and bold on the second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            URLImageParser p = new URLImageParser(textView, activity);
            Log.e("@#@#","value of parser"+p);
            Log.e("@#@#","value of text"+maintext);

            if (maintext.contains("<img")){
                Spanned htmlSpan = Html.fromHtml(maintext, Html.FROM_HTML_MODE_LEGACY, p, null);
                SpannableStringBuilder ssb = new SpannableStringBuilder(htmlSpan);
                aq.find(R.id.comment_text).text(ssb);
            }else {
                Spanned html = Html.fromHtml(maintext, Html.FROM_HTML_MODE_LEGACY);
                aq.find(R.id.comment_text).text(Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY));
            }

        } else {
            URLImageParser p = new URLImageParser(textView, activity);
            Log.e("@#@#","value of parser"+p);
            Log.e("@#@#","value of text"+maintext);
            // On older versions, the single pass for image text and the first of the two passes
            // both use the image getter; the second pass has none.
            Spanned htmlSpan = maintext.contains("<img") ? Html.fromHtml(maintext, p, null)
                    : Html.fromHtml(Html.fromHtml(maintext, p, null).toString());
            SpannableStringBuilder ssb = new SpannableStringBuilder(htmlSpan);
            aq.find(R.id.comment_text).text(ssb);
        }

        // Runs after the text is set, so it links whatever Linkify.ALL matches in the rendered
        // text.
        Linkify.addLinks(textView, Linkify.ALL);

        aq.find(R.id.comment_subtext).text(HipUtils.formatRecentDate(pubDate, activity.getResources()));
        aq.find(R.id.comment_author).text(Html.fromHtml(author));

        aq.find(R.id.comment_reply).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(activity, ReplyActivity.class);
                // The extras carry the stored token, the stored "postid", and this comment's own
                // id as the parent of the reply.
                i.putExtra("cookieid",helper.getString("authToken"));
                i.putExtra("post",helper.getInt("postid"));
                i.putExtra("parentid",commentid);
                i.putExtra("link",link);
                i.putExtra("text","reply");


                helper.saveString("authority","reply");
                // Saved again on the tap, because constructing later comments overwrote the stored
                // value.
                helper.saveInt("parentid",commentid);
                fragment.startActivity(i);
                // The current activity is closed after starting the reply screen, so going back
                // does not return to it.
                activity.finish();
            }
        });

        // Indent grows by 12 per level; a reply two levels deep gets a left margin of 24.
        aq.find(R.id.comment_container).margin(indentLevel * 12, 0f, 0f, 1f);
    }

    public int getParentId() {
        return commentParent;
    }

    /**
     * The child's level is set after it is added, and setIndentLevel recurses, so the child's own
     * replies shift as well.
     */
    public void addCommentChild(CommentItem child) {
        commentChildren.add(child);
        child.setIndentLevel(indentLevel + 1);
    }

    public void setIndentLevel(int indentLevel) {
        this.indentLevel = indentLevel;
        for (CommentItem child: commentChildren) {
            child.setIndentLevel(indentLevel + 1);
        }
    }

    /**
     * Pre-order walk: each child is added and then all its descendants before the next sibling;
     * this comment itself is not added.
     */
    public void getChildren(ArrayList<CommentItem> tree) {
        for (CommentItem child: commentChildren) {
            tree.add(child);
            child.getChildren(tree);
        }
    }

    public String getAuthor() {
        return author;
    }

    public boolean isAuthorMrsHip() {
        // True when the feed's admin flag is set, or when the author exactly matches MRS_HIP
        // (case-sensitive).
        return (commentAdmin || (author != null && author.equals(MRS_HIP)));
    }

}
