/*
 * Exercises the comments screen opened from a post's detail page, backed by the harness's local
 * server. The comments helper clicks the detail page's comment button and builds
 * CommentBaseActivity from the Intent it recorded. The row helpers read adapter views directly
 * through getView, so no layout pass is needed. The tests cover the threaded list with indents and
 * a highlighted row, an empty feed, and a failed load closing the progress dialog. They also post
 * a comment and a reply: each post finishes the comments screen, runs ReplyActivity, and builds
 * the fresh comments screen that ReplyActivity starts when it finishes. The reply screen's checks
 * for sign-in, blank text and being offline are tested too.
 */
package com.elrodex.android.mainactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrodex.android.AppHarness;
import com.elrodex.android.R;
import com.elrodex.android.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentsTest extends AppHarness {

    /** The comments screen the detail page's comment button opens. */
    static CommentBaseActivity comments(DealDetail detail) {
        // The click records an Intent for CommentBaseActivity, carrying whatever post data the
        // detail page adds.
        detail.findViewById(R.id.comment_img_layout).performClick();
        return Robolectric.buildActivity(CommentBaseActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    static View commentRow(CommentBaseActivity screen, int position) {
        ListView list = screen.findViewById(R.id.listview);
        // Passing a null convertView inflates a fresh row on every call, so two calls never share
        // views. The row is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int indent(View row) {
        // Depth is read from the container's left margin. The layout params must be
        // MarginLayoutParams, or the cast throws ClassCastException.
        return ((ViewGroup.MarginLayoutParams) row.findViewById(R.id.comment_container).getLayoutParams()).leftMargin;
    }

    static int count(CommentBaseActivity screen) {
        // The adapter's item count, used by the tests to detect when an asynchronous load has
        // filled the list.
        return ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount();
    }

    @Test
    public void showsTheThreadedFeed() throws Exception {
        final CommentBaseActivity screen = comments(DealDetailTest.popularPost("Half Off Cozy Fleece Throw Blankets"));
        // The feed loads asynchronously, so the test waits until all four fixture comments are in
        // the adapter.
        waitFor("the comments", () -> count(screen) == 4);
        String[] authors = {"Jane Miller", "Alex (Site Owner)", "Jane Miller", "Sam Rivera"};
        int[] levels = {0, 1, 2, 0};
        // Row 1 is at level 1, so its margin is one step, and step > 0 proves that replies are
        // indented at all.
        int step = indent(commentRow(screen, 1));
        assertTrue(step > 0);
        for (int i = 0; i < 4; i++) {
            View row = commentRow(screen, i);
            assertEquals(authors[i], text(row, R.id.comment_author));
            assertEquals(levels[i] * step, indent(row));
            int background = ((ColorDrawable) row.findViewById(R.id.comment_container).getBackground()).getColor();
            // Row 1 is the only row expected to use the author_highlight color; every other row is
            // opaque white, 0xffffffff.
            assertEquals(i == 1 ? screen.getResources().getColor(R.color.author_highlight) : 0xffffffff, background);
        }
        assertEquals("Just ordered two of these, thank you!", text(commentRow(screen, 0), R.id.comment_text));
        // The subtext holds a relative date that depends on the clock, so only that it is
        // non-empty is checked.
        assertTrue(text(commentRow(screen, 0), R.id.comment_subtext).length() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.nocomment_layout).getVisibility());
    }

    @Test
    public void showsNoCommentsForAPostWithoutAny() throws Exception {
        final CommentBaseActivity screen = comments(DealDetailTest.popularPost("Free Kids Craft Kit In Store Saturday"));
        waitFor("the empty feed", () -> screen.findViewById(R.id.nocomment_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void aFailedLoadEndsTheRefresh() throws Exception {
        DealDetail detail = DealDetailTest.popularPost("Half Off Cozy Fleece Throw Blankets");
        // With the server stopped before the screen opens, the feed request fails, yet the
        // progress dialog must still close.
        server.stop();
        comments(detail);
        final Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog's string form is the failure message, so a wrong dialog type shows which one
        // was latest.
        assertTrue(String.valueOf(progress), progress instanceof ProgressDialog);
        waitFor("the refresh to end", () -> !progress.isShowing());
    }

    @Test
    public void writesACommentAndAReply() throws Exception {
        signIn("jane@example.com", "secret123");
        final CommentBaseActivity first = comments(DealDetailTest.popularPost("Half Off Cozy Fleece Throw Blankets"));
        waitFor("the comments", () -> count(first) == 4);

        // The screen's reply button starts a top-level comment; post() then asserts that the
        // comments screen finished.
        first.findViewById(R.id.reply).performClick();
        final CommentBaseActivity second = post(first, "Bought the blue one too.");
        waitFor("the new comment", () -> count(second) == 5);
        // The new comment is appended last, at index 4, at indent 0, under the signed-in user's
        // name.
        View added = commentRow(second, 4);
        assertEquals("Bought the blue one too.", text(added, R.id.comment_text));
        assertEquals("Jane Miller", text(added, R.id.comment_author));
        assertEquals(0, indent(added));
        // Posted moments ago, so the relative date rounds down to zero minutes.
        assertEquals("0 minutes ago", text(added, R.id.comment_subtext));

        // Replying to row 0 places the reply after row 0's existing descendants at indexes 1 and
        // 2. It lands at index 3 with level-1 indent, and the old row 3 shifts to 4.
        commentRow(second, 0).findViewById(R.id.comment_reply).performClick();
        final CommentBaseActivity third = post(second, "And a gray one for my sister.");
        waitFor("the new reply", () -> count(third) == 6);
        View reply = commentRow(third, 3);
        assertEquals("And a gray one for my sister.", text(reply, R.id.comment_text));
        assertEquals(indent(commentRow(third, 1)), indent(reply));
        assertEquals("Sam Rivera", text(commentRow(third, 4), R.id.comment_author));
    }

    /** Writes text on the reply screen the comments screen opened, and returns the comments screen it goes back to. */
    static CommentBaseActivity post(CommentBaseActivity from, String text) throws Exception {
        // Opening the reply screen finishes the comments screen, so each round trip builds a new
        // comments screen instead of reusing the old one.
        assertTrue(from.isFinishing());
        final ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) reply.findViewById(R.id.reply_content)).setText(text);
        reply.findViewById(R.id.post).performClick();
        // Posting is asynchronous, and the reply screen finishes only after the request completes.
        waitFor("the posted comment", reply::isFinishing);
        // The screen returned is a new instance, built from the Intent the finished reply screen
        // recorded.
        return Robolectric.buildActivity(CommentBaseActivity.class, shadowOf(reply).getNextStartedActivity()).setup().get();
    }

    @Test
    public void replyScreenChecksTheTextAndTheSignIn() throws Exception {
        final CommentBaseActivity screen = comments(DealDetailTest.popularPost("Half Off Cozy Fleece Throw Blankets"));
        waitFor("the comments", () -> count(screen) == 4);
        commentRow(screen, 3).findViewById(R.id.comment_reply).performClick();
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        ((EditText) reply.findViewById(R.id.reply_content)).setText("Me too");
        reply.findViewById(R.id.post).performClick();
        // Signed out, pressing post raises a dialog, and its save button starts SignInActivity.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.save).performClick();
        Intent signIn = shadowOf(reply).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // The "Value" extra is "Reply", matching the screen that asked for sign-in.
        assertEquals("Reply", signIn.getStringExtra("Value"));

        signIn("jane@example.com", "secret123");
        // Built directly with "from" set to "Reply", without a comments screen, so only the text
        // check runs.
        ReplyActivity again = Robolectric.buildActivity(ReplyActivity.class, new Intent().putExtra("from", "Reply")).setup().get();
        ((EditText) again.findViewById(R.id.reply_content)).setText("   ");
        again.findViewById(R.id.post).performClick();
        // Whitespace-only text counts as empty and gives this toast, with its exact spacing.
        assertEquals("  Content not found ", ShadowToast.getTextOfLatestToast());
        // ButterKnife's click debouncing is static: let it enable clicks again for the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void replyWithoutANetworkHidesTheProgress() throws Exception {
        signIn("jane@example.com", "secret123");
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, new Intent().putExtra("from", "Reply")).setup().get();
        ((EditText) reply.findViewById(R.id.reply_content)).setText("Me too");
        // Going offline before the tap makes the screen show internet_error, and the progress
        // indicator must not be left showing.
        setOnline(false);
        reply.findViewById(R.id.post).performClick();
        assertEquals(reply.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertFalse(progressShowing());
    }
}
