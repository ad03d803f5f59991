/*
 * Covers the post detail screen. tapRow waits for a list screen's recyclerview to fill, finds the
 * row whose title matches exactly, clicks it and returns the recorded Intent. popularPost applies
 * this to PopularPosts and builds DealDetail from that Intent, while page returns the HTML the
 * WebView was last given through loadDataWithBaseURL. The tests check the generated HTML, the
 * comment counter, the share chooser, closing by swipe or back button, and the strike-through of
 * an expired post. They also check a shared deal shown with its picture, and rating signed out
 * (sign-in prompt) and signed in (server reply, then a dialog leading to comments).
 */
package com.elrodex.android.mainactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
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

public class DealDetailTest extends AppHarness {

    /** The Intent a tap on the title of the row showing title starts, in a list screen's recyclerview. */
    static Intent tapRow(Activity screen, String title) throws Exception {
        final RecyclerView posts = screen.findViewById(R.id.recyclerview);
        // Rows load asynchronously; without this wait the loop could see zero items and throw "no
        // row" at once.
        waitFor("the posts", () -> posts.getAdapter().getItemCount() > 0);
        for (int i = 0; i < posts.getAdapter().getItemCount(); i++) {
            TextView text = row(posts, i).findViewById(R.id.deal_item_title);
            // Rows without a deal_item_title view are skipped. The match is exact and
            // case-sensitive on the whole title.
            if (text != null && title.equals(text.getText().toString())) {
                text.performClick();
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // Reached only when no row's title matches.
        throw new AssertionError("no row " + title);
    }

    /** The detail screen of a popular post, opened from its row as the drawer's Popular Posts shows it. */
    static DealDetail popularPost(String title) throws Exception {
        Activity popular = Robolectric.buildActivity(PopularPosts.class).setup().get();
        return Robolectric.buildActivity(DealDetail.class, tapRow(popular, title)).setup().get();
    }

    static String page(DealDetail detail) {
        WebView web = detail.findViewById(R.id.detail_webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsThePostAndClosesBySwipeOrBack() throws Exception {
        DealDetail detail = popularPost("Half Off Cozy Fleece Throw Blankets");
        String html = page(detail);
        // Image paths in the page are made absolute against the local server's port.
        assertTrue(html, html.contains("<img src=\"http://localhost:" + server.port() + "/images/flag-hot.png\""));
        assertTrue(html, html.contains("<h1>Half Off Cozy Fleece Throw Blankets</h1><p>Soft fleece throws"));
        assertTrue(html, html.contains("Shipping Info</a><div class=\"accordion-content\""));
        assertTrue(html, html.contains("<p>Free shipping on orders of $35 or more, or free pickup in store.</p></div></li></ul>"));
        assertFalse(html, html.contains("<h5>"));
        // The counter shows 4, the same number of comments CommentsTest loads for this post.
        assertEquals("4", ((TextView) detail.findViewById(R.id.comment)).getText().toString());
        // The arrow is hidden here but visible for the post checked below, which also shows an
        // average rating.
        assertEquals(View.GONE, detail.findViewById(R.id.arrow).getVisibility());

        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps the send Intent in a chooser, and the inner Intent's text is the post's
        // link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost:" + server.port() + "/half-off-cozy-fleece-throw-blankets/", share.getStringExtra(Intent.EXTRA_TEXT));

        // A synthetic right swipe that moves from x=20 to 300 while y drifts only 10 px, over 80
        // ms. It is enough to finish the screen.
        long t = SystemClock.uptimeMillis();
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 150, 305, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 300, 310, 0));
        assertTrue(detail.isFinishing());

        DealDetail other = popularPost("Keto Sausage Egg Muffins");
        assertEquals(View.VISIBLE, other.findViewById(R.id.arrow).getVisibility());
        assertEquals("4.80", ((TextView) other.findViewById(R.id.average)).getText().toString());
        // The back button finishes the screen as the swipe does.
        other.findViewById(R.id.back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void strikesTheTitleOfAnExpiredPost() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This post is opened from the main list rather than Popular Posts.
        DealDetail detail = Robolectric.buildActivity(DealDetail.class, tapRow(main, "Wireless Earbuds $12.99")).setup().get();
        String html = page(detail);
        // The expired post's title is wrapped in <del> inside the h1.
        assertTrue(html, html.contains("<h1><del>Wireless Earbuds $12.99"));
    }

    @Test
    public void showsASharedDealWithItsPictureAndNoFlag() throws Exception {
        signIn("jane@example.com", "secret123");
        // The "from" extra set to "hipshare" makes the main screen list shared deals; the test
        // signs in before it.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("from", "hipshare")).setup().get();
        DealDetail detail = Robolectric.buildActivity(DealDetail.class, tapRow(main, "Strawberries $1.50 a Pound")).setup().get();
        String html = page(detail);
        // The picture follows the h1 directly, before the body text, and no flag image is added.
        assertTrue(html, html.contains("<div class=\"body-content\"><h1>Strawberries $1.50 a Pound</h1><img src=\"http://localhost:"
                + server.port() + "/images/share-7001.png\"/>Fresh strawberries"));
        assertEquals(View.GONE, detail.findViewById(R.id.arrow).getVisibility());
    }

    @Test
    public void ratingSignedOutOffersSignIn() throws Exception {
        DealDetail detail = popularPost("Keto Sausage Egg Muffins");
        ((RatingBar) detail.findViewById(R.id.rating)).setRating(4);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Signed out, the prompt's title is " Oops ", spaces included, and its save button leads
        // to sign-in.
        assertEquals(" Oops ", ((TextView) prompt.findViewById(R.id.title)).getText().toString());
        prompt.findViewById(R.id.save).performClick();
        Intent signIn = shadowOf(detail).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // The "Value" extra is "activity" when the rating bar asked for sign-in.
        assertEquals("activity", signIn.getStringExtra("Value"));
    }

    @Test
    public void ratingSignedInPostsItThenOffersTheComments() throws Exception {
        signIn("jane@example.com", "secret123");
        final DealDetail detail = popularPost("Keto Sausage Egg Muffins");
        RatingBar stars = detail.findViewById(R.id.rating);

        stars.setRating(0);
        // A zero rating is sent to the server, and the server's rejection text comes back as a
        // toast, so the test waits for that text.
        waitFor("the server's message", () -> "Please choose a rating from 1 to 5 stars.".equals(ShadowToast.getTextOfLatestToast()));

        stars.setRating(4);
        // The dialog appears only after the rating request completes, so the test polls for it.
        waitFor("the rating dialog", () -> ratingDialog() != null);
        Dialog dialog = ratingDialog();
        dialog.findViewById(R.id.cvCancel).performClick();
        assertFalse(dialog.isShowing());

        stars.setRating(5);
        // It must be a new dialog instance, not the one just dismissed.
        waitFor("the rating dialog", () -> ratingDialog() != null && ratingDialog() != dialog);
        // The dialog's post button starts CommentBaseActivity for this post.
        ratingDialog().findViewById(R.id.cvpost).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentBaseActivity.class.getName(), comments.getComponent().getClassName());
    }

    /** The rating dialog when it is the latest dialog and showing (not the progress dialog). */
    private static Dialog ratingDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The rating dialog is told apart from the progress dialog by having a cvpost view; any
        // other latest dialog gives null.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.cvpost) != null ? latest : null;
    }
}
