/*
 * Checks the comment-tree ordering and the date and feed-URL helpers, independent of the server's
 * feed contents. The first test opens a post with no comments so the adapter starts empty. It then
 * builds a small tree of CommentItems by hand, flattens it with getChildren, swaps it into the
 * adapter, and checks authors and indents row by row. The second test compares HipUtils' relative,
 * informal and parsed dates with Joda-Time's own formatting of the same instants, and checks that
 * DealCommentRequest.linkToFeedUrl accepts a link with or without a trailing slash.
 */
package com.elrodex.android.mainactivity;

import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;

import com.elrodex.android.Api.DealCommentRequest;
import com.elrodex.android.AppHarness;
import com.elrodex.android.R;
import com.elrodex.android.Utils.HipUtils;
import com.elrodex.android.adapter.HipCommentsAdapter;
import com.elrodex.android.bean.CommentItem;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class CommentRulesTest extends AppHarness {

    /**
     * This is the feed's date shape, as in "Tue, 15 Dec 2026 14:30:00 +0000" used below; both the
     * comment builder and the date assertions print through it.
     */
    private static final DateTimeFormatter FEED_DATE = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss Z");

    private static CommentItem comment(String author, int id, int parent) {
        // The six strings are, in order: author, date, text, id, parent id and "false". Each
        // comment is dated now, and this test gives top-level comments parent 0.
        return new CommentItem(new String[]{author, FEED_DATE.print(DateTime.now()), "text " + id, "" + id, "" + parent, "false"}, "http://site/post/");
    }

    @Test
    public void repliesAreListedDepthFirstOneLevelDeeperThanTheirParent() throws Exception {
        final CommentBaseActivity screen = CommentsTest.comments(DealDetailTest.popularPost("Free Kids Craft Kit In Store Saturday"));
        // Waiting until the empty-feed layout shows means the screen's own load has finished, so
        // it cannot later overwrite the hand-made list.
        waitFor("the empty feed", () -> screen.findViewById(R.id.nocomment_layout).getVisibility() == View.VISIBLE);

        CommentItem top = comment("A", 1, 0), reply = comment("B", 2, 1), replyToReply = comment("C", 3, 2), second = comment("D", 4, 1);
        reply.addCommentChild(replyToReply);   // attached before its parent is: its level follows
        top.addCommentChild(reply);
        top.addCommentChild(second);
        // The list starts with the root only, and getChildren appends its descendants after it.
        ArrayList<CommentItem> tree = new ArrayList<>(Arrays.asList(top));
        top.getChildren(tree);

        ListView list = screen.findViewById(R.id.listview);
        ((HipCommentsAdapter) list.getAdapter()).replaceItems(tree);
        String[] authors = {"A", "B", "C", "D"};
        // The order A, B, C, D is depth-first: B's child C comes before A's second child D, and D
        // is back at level 1.
        int[] levels = {0, 1, 2, 1};
        // Row 1 sits at level 1, so its left margin is one indent step. Each row must be level
        // times step, so C at level 2 is 2 * step.
        int step = CommentsTest.indent(CommentsTest.commentRow(screen, 1));
        for (int i = 0; i < authors.length; i++) {
            View row = CommentsTest.commentRow(screen, i);
            assertEquals(authors[i], CommentsTest.text(row, R.id.comment_author));
            assertEquals(levels[i] * step, CommentsTest.indent(row));
        }
    }

    @Test
    public void datesAndFeedUrls() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        DateTime now = DateTime.now();
        assertEquals("5 minutes ago", HipUtils.formatRecentDate(FEED_DATE.print(now.minusMinutes(5)), res));
        // Three hours twenty minutes still reads "3 hours ago": the leftover minutes are dropped,
        // as the extra five hours are for days below.
        assertEquals("3 hours ago", HipUtils.formatRecentDate(FEED_DATE.print(now.minusHours(3).minusMinutes(20)), res));
        assertEquals("2 days ago", HipUtils.formatRecentDate(FEED_DATE.print(now.minusDays(2).minusHours(5)), res));
        DateTime months = now.minusMonths(3);
        // Three months back leaves relative wording for the "MMM dd,yyyy" pattern, with no space
        // after the comma. Two years back uses Joda's medium date style instead.
        assertEquals(DateTimeFormat.forPattern("MMM dd,yyyy").print(months), HipUtils.formatRecentDate(FEED_DATE.print(months), res));
        DateTime years = now.minusYears(2);
        assertEquals(DateTimeFormat.mediumDate().print(years), HipUtils.formatRecentDate(FEED_DATE.print(years), res));
        // Text that does not match the feed pattern yields an empty string rather than an
        // exception.
        assertEquals("", HipUtils.formatRecentDate("yesterday", res));

        // formatInformalDate gives "today" for now, the weekday name two days back, and the full
        // "MMM dd,yyyy" date ten days back.
        assertEquals(res.getString(R.string.today), HipUtils.formatInformalDate(now.getMillis(), res));
        DateTime days = now.minusDays(2);
        assertEquals(DateTimeFormat.forPattern("EEEE").print(days), HipUtils.formatInformalDate(days.getMillis(), res));
        DateTime weeks = now.minusDays(10);
        assertEquals(DateTimeFormat.forPattern("MMM dd,yyyy").print(weeks), HipUtils.formatInformalDate(weeks.getMillis(), res));

        // The expected value is the start of the local day that contains 14:30 UTC, so parseDate
        // drops the time of day, and the result depends on the default time zone.
        long midnight = new DateTime(2026, 12, 15, 14, 30, DateTimeZone.UTC).withZone(DateTimeZone.getDefault()).withTimeAtStartOfDay().getMillis();
        assertEquals(midnight, HipUtils.parseDate("Tue, 15 Dec 2026 14:30:00 +0000"));
        // Input in another shape parses to 0 instead of throwing.
        assertEquals(0, HipUtils.parseDate("15/12/2026"));

        // "feed/" is appended, and a missing slash is added first, so both spellings of the link
        // give the same feed URL.
        assertEquals("http://site/post/feed/", DealCommentRequest.linkToFeedUrl("http://site/post/"));
        assertEquals("http://site/post/feed/", DealCommentRequest.linkToFeedUrl("http://site/post"));
    }
}
