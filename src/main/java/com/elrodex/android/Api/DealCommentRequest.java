/*
 * Fetches a post's RSS comment feed with a Volley GET and turns it into a tree of CommentItem
 * objects for the listener. build wraps the feed URL in an anonymous Request. Volley runs
 * parseNetworkResponse, and with it parse, on a worker thread, then calls deliverResponse on the
 * main thread. Any exception thrown while parsing becomes a ParseError, which goes to the error
 * listener given to build. The response's cache headers are kept, so the app's queue can answer
 * later requests for the same feed from its cache.
 */
package com.elrodex.android.Api;

import android.util.Xml;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elrodex.android.bean.CommentItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a post's comments from its RSS comment feed (the post's link + "feed/"). Each item's
 * fields are read by CommentItem.tags; replies are put under the comment their
 * h2s:commentParent names.
 */
public class DealCommentRequest extends HipRequest {

    /**
     * A channel-level element: it is read only while no item is open.
     */
    private static final String COMMENTS_ENABLED_TAG = "h2s:commentsEnabled";

    private final String link;
    private final Response.Listener<DealCommentResult> listener;

    public DealCommentRequest(String link, Response.Listener<DealCommentResult> listener) {
        // The link serves both as the base of the feed URL and as an argument to each CommentItem.
        this.link = link;
        this.listener = listener;
    }

    /**
     * Adds exactly one slash: "a/b" and "a/b/" both become "a/b/feed/".
     */
    public static String linkToFeedUrl(String link) {
        return link.endsWith("/") ? link + "feed/" : link + "/feed/";
    }

    @Override
    public Request build(Response.ErrorListener errorListener) {
        return new Request<DealCommentResult>(Request.Method.GET, linkToFeedUrl(link), errorListener) {
            @Override
            protected Response<DealCommentResult> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(parse(response.data), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(DealCommentResult result) {
                listener.onResponse(result);
            }
        };
    }

    private DealCommentResult parse(byte[] data) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // CommentItem.tags are prefixed names ("dc:creator"): getName must give them as written.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // The bytes are always decoded as UTF-8, whatever charset the response declares.
        parser.setInput(new ByteArrayInputStream(data), "UTF-8");
        DealCommentResult result = new DealCommentResult();
        List<CommentItem> all = new ArrayList<>();
        // Non-null only between an item's start and end tags, so it also marks whether the parser
        // is inside an item.
        String[] fields = null;
        // The innermost open element's name; it is cleared at every end tag, so text that follows
        // a closing tag is ignored.
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
                if (tag.equals("item")) {
                    fields = new String[CommentItem.tags.length];
                }
            } else if (event == XmlPullParser.TEXT && tag != null) {
                // Boolean.parseBoolean gives true only for "true" in any case, so "TRUE" enables
                // comments and "yes" or "1" disables them.
                if (fields == null && tag.equals(COMMENTS_ENABLED_TAG)) {
                    result.dealCommentsEnabled = Boolean.parseBoolean(parser.getText().trim());
                }
                for (int i = 0; fields != null && i < CommentItem.tags.length; i++) {
                    if (tag.equals(CommentItem.tags[i])) {
                        // Appends rather than overwrites, so when an element's text comes in
                        // several TEXT events, or the same tag occurs twice in one item, the
                        // pieces are joined.
                        fields[i] = fields[i] == null ? parser.getText() : fields[i] + parser.getText();
                    }
                }
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
                // An item missing a required field is dropped. Resetting fields makes any later
                // text count as outside an item.
                if (parser.getName().equals("item") && fields != null) {
                    if (complete(fields)) {
                        all.add(new CommentItem(fields, link));
                    }
                    fields = null;
                }
            }
        }
        // Replies go under their parent; comments whose parent is not in the feed stay on top.
        Map<Integer, CommentItem> byId = new HashMap<>();
        for (CommentItem item : all) {
            // With duplicate ids, the last item in feed order is the one that can act as a parent.
            byId.put(item.getItemId(), item);
        }
        for (CommentItem item : all) {
            CommentItem parent = byId.get(item.getParentId());
            // Example: an item with parent 3 goes under item 3 when 3 is in the feed, and stays on
            // top when its parent is 0 or missing. Checking parent != item keeps a self-parented
            // comment at top level instead of losing it inside itself. Replies nest to any depth,
            // and top-level order follows the feed.
            if (item.getParentId() != 0 && parent != null && parent != item) {
                parent.addCommentChild(item);
            } else {
                result.commentItems.add(item);
            }
        }
        return result;
    }

    private static boolean complete(String[] fields) {
        for (int i = 0; i < fields.length; i++) {
            // CommentItem.required is indexed by slot, so it must be at least as long as
            // CommentItem.tags.
            if (CommentItem.required[i] && fields[i] == null) {
                return false;
            }
        }
        return true;
    }

    public static class DealCommentResult {
        /**
         * True when the feed carries no commentsEnabled element.
         */
        public Boolean dealCommentsEnabled = true;
        public List<CommentItem> commentItems = new ArrayList<>();
    }
}
