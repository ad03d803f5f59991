/*
 * Drives the hiplist and cookbook features end to end under Robolectric against the harness's
 * local server, signing in the seeded user or staying signed out per test. Each test opens the
 * home screen with home(), finds post rows by title through row() and reads a row's saved state
 * from its icon with saved(). Pages and removals are checked through adapter counts and the joined
 * string from titles(). Tests that need more than one page first add posts through the API client
 * with the signed-in token, so page sizes of 20 can be crossed.
 */
package com.elrodex.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.mainactivity.CommentBaseActivity;
import com.elrodex.android.mainactivity.MainActivity;
import com.elrodex.android.mainactivity.Myhiplist;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hiplist and cookbook: the toggle, share and comments buttons of a post row, My Cookbook and
 * My Hiplist (seeded: jane's hiplist holds posts 1006 and 2001, her cookbook post 6001).
 */
public class HiplistCookbookTest extends AppHarness {

    private static final String FLEECE = "Half Off Cozy Fleece Throw Blankets"; // 1001, a deal
    private static final String MUFFINS = "Keto Sausage Egg Muffins";           // 6001, a recipe
    private static final String VACUUM = "Robot Vacuum Lowest Price Ever";      // 1006
    private static final String COUPONS = "How to Stack Coupons the Right Way"; // 2001

    /**
     * Builds and sets up a fresh MainActivity, then blocks until its post list has loaded, because
     * posts arrive asynchronously and row lookups on an empty adapter would fail.
     */
    private MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView posts = main.findViewById(R.id.recyclerview);
        waitFor("the home posts", () -> posts.getAdapter().getItemCount() > 0);
        return main;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    /** The bound row showing title. */
    private static View row(RecyclerView list, String title) {
        // Scans adapter positions in order and returns the first match; rows with no title view,
        // such as a loading row, are skipped rather than failing.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView text = row.findViewById(R.id.deal_item_title);
            if (text != null && title.contentEquals(text.getText())) {
                return row;
            }
        }
        // An AssertionError, so a missing title fails the test with that title in the message.
        throw new AssertionError("no row " + title);
    }

    private static String titles(RecyclerView list) {
        StringBuilder shown = new StringBuilder();
        // Every position contributes one entry ending in ';', with "-" for a row that has no title
        // view; for example two posts and a loading row give "A;B;-;", which lets a test check the
        // tail for a spinner.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(R.id.deal_item_title);
            shown.append(text == null ? "-" : text.getText()).append(';');
        }
        return shown.toString();
    }

    /** True when the row shows the "in the list" icon. */
    private static boolean saved(View row) {
        ImageView icon = row.findViewById(R.id.deal_item_arrow);
        // Compares the resource id the drawable was created from, so only the minus_cookbook icon
        // counts as saved; any other icon reads as not saved.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.minus_cookbook;
    }

    /** Scrolls from the top to the last row, as a user does to ask for the next page. */
    private static void search(Activity activity, String keyword) throws Exception {
        // Opens the search bar, types the keyword and fires the keyboard's search action, then
        // settles so the search answer is bound before the caller asserts.
        activity.findViewById(R.id.img_search).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced click listeners take taps again
        EditText field = activity.findViewById(R.id.edt_search);
        field.performClick();
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void rowToggleAddsAndRemovesAndTheNextListsSeeIt() throws Exception {
        signIn("jane@example.com", "secret123");
        MainActivity main = home();
        RecyclerView posts = list(main);
        assertFalse(saved(row(posts, FLEECE)));
        row(posts, FLEECE).findViewById(R.id.hiplist_item).performClick();   // hiplist_toggle, 1
        waitFor("the fleece row marked", () -> saved(row(posts, FLEECE)));
        // The recipe starts marked because the seeded cookbook already holds post 6001.
        assertTrue(saved(row(posts, MUFFINS)));
        row(posts, MUFFINS).findViewById(R.id.hiplist_item).performClick();  // cookbook_toggle, 0
        waitFor("the muffins row unmarked", () -> !saved(row(posts, MUFFINS)));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Drawer row 6 shows My Cookbook inside MainActivity; with the only cookbook post just
        // removed, it falls straight to the empty layout.
        tapDrawerRow(main, 6);
        waitFor("the empty cookbook", () -> main.findViewById(R.id.no_list_layout).isShown());
        tapDrawerRow(main, 7);
        // My Hiplist is a separate activity, so it is built from the intent MainActivity started
        // rather than found in the current view tree.
        Myhiplist hiplist = Robolectric.buildActivity(Myhiplist.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        waitFor("my hiplist", () -> list(hiplist).getAdapter().getItemCount() > 0);
        // The fleece post added above comes first, ahead of the two seeded posts.
        assertEquals(FLEECE + ";" + COUPONS + ";" + VACUUM + ";", titles(list(hiplist)));
    }

    @Test
    public void signedOutRowButtonsAskToSignIn() throws Exception {
        MainActivity main = home();
        RecyclerView posts = list(main);
        // Signed out, the toggle shows a prompt instead of calling the server; "No" must dismiss
        // it without starting any activity.
        row(posts, FLEECE).findViewById(R.id.hiplist_item).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("No", ((TextView) prompt.findViewById(R.id.cancel)).getText().toString());
        prompt.findViewById(R.id.cancel).performClick();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        row(posts, FLEECE).findViewById(R.id.deal_list_share_txt).performClick();
        prompt = ShadowDialog.getLatestDialog();
        ((TextView) prompt.findViewById(R.id.save)).performClick();
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("home", signIn.getStringExtra("Value"));
    }

    @Test
    public void rowToggleShowsTheServersError() throws Exception {
        // A stored token the server rejects, plus the login flag, makes the app act signed in so
        // the toggle reaches the server and gets its error back.
        SharedPrefUtil.getInstance().saveString("authToken", "expired");
        SharedPrefUtil.getInstance().saveBoolean("login", true);
        RecyclerView posts = list(home());
        row(posts, FLEECE).findViewById(R.id.hiplist_item).performClick();
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Your session is not valid. Please sign in again.", ShadowToast.getTextOfLatestToast());
        // The row keeps its unsaved icon when the server refuses the change.
        assertFalse(saved(row(posts, FLEECE)));
    }

    @Test
    public void signedOutCookbookAndHiplistShowTheSignInLayout() throws Exception {
        MainActivity main = home();
        tapDrawerRow(main, 6);
        assertTrue(main.findViewById(R.id.login_layout).isShown());
        assertFalse(main.findViewById(R.id.cookbook_layout).isShown());
        main.findViewById(R.id.signin).performClick();
        // Each entry point tags the sign-in intent differently: "cookbook" from the drawer screen,
        // "activity" from My Hiplist below.
        assertEquals("cookbook", shadowOf(main).getNextStartedActivity().getStringExtra("Value"));

        tapDrawerRow(main, 7);
        Myhiplist hiplist = Robolectric.buildActivity(Myhiplist.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertTrue(hiplist.findViewById(R.id.login_layout).isShown());
        assertFalse(hiplist.findViewById(R.id.cookbook_layout).isShown());
        hiplist.findViewById(R.id.signin).performClick();
        Intent signIn = shadowOf(hiplist).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("activity", signIn.getStringExtra("Value"));
    }

    @Test
    public void myCookbookSearchesAndRemovesItsLastPost() throws Exception {
        signIn("jane@example.com", "secret123");
        MainActivity main = home();
        tapDrawerRow(main, 6);
        RecyclerView cookbook = list(main);
        waitFor("my cookbook", () -> cookbook.getAdapter().getItemCount() > 0);
        assertEquals(MUFFINS + ";", titles(cookbook));

        search(main, "frittata");
        // A keyword with no hits swaps the list for the empty layout; cancel restores the single
        // saved post.
        assertTrue(main.findViewById(R.id.no_list_layout).isShown());
        main.findViewById(R.id.cancel).performClick();
        waitFor("the whole cookbook", () -> cookbook.isShown() && cookbook.getAdapter().getItemCount() == 1);

        row(cookbook, MUFFINS).findViewById(R.id.hiplist_item).performClick();
        waitFor("the empty layout", () -> main.findViewById(R.id.no_list_layout).isShown());
        assertEquals(0, cookbook.getAdapter().getItemCount());
        // A freshly loaded home screen shows the recipe unmarked, proving the removal reached the
        // server and not only the local list.
        assertFalse(saved(row(list(home()), MUFFINS)));
    }

    @Test
    public void myCookbookRecoversFromFailuresPagesANewSearchAndKeepsARowLeftOnlyTheHiplist() throws Exception {
        signIn("jane@example.com", "secret123");
        String token = SharedPrefUtil.getInstance().getAuthToken();
        // Ids 1001 to 1025 are 25 posts; with seeded 6001 the cookbook holds 26, read as a page of
        // 20 and a page of 6.
        for (int id = 1001; id <= 1025; id++) { // 26 saved posts with 6001: two pages of 20
            Apiclient.apiInteface(token).addRemoveHiplist("cookbook_toggle", id, 1).execute();
        }
        MainActivity main = home();
        settle(); // the home screen's answers land before its progress dialog is watched
        serverUnreachable();
        tapDrawerRow(main, 6);
        // With the server unreachable, the cookbook shows the generic failure toast and must not
        // leave its progress dialog up.
        waitFor("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Something went wrong"));
        assertFalse(progressShowing());
        serverBack();
        // Offline, opening the cookbook makes no request, so no progress dialog appears.
        setOnline(false);
        tapDrawerRow(main, 6);
        assertFalse(progressShowing());
        setOnline(true);
        tapDrawerRow(main, 6);
        RecyclerView cookbook = list(main);
        waitFor("page 1", () -> cookbook.getAdapter().getItemCount() == 20);
        setOnline(false);
        // A page request made offline must not block the same page being asked again once back
        // online.
        scrollToEndAgain(cookbook); // page 2 asked offline
        setOnline(true);
        scrollToEndAgain(cookbook);
        waitFor("page 2", () -> cookbook.getAdapter().getItemCount() == 26);

        // Every saved title contains "e", so the search returns all 26 and must page from 20 to 26
        // again even though the unfiltered list had already reached its end.
        search(main, "e"); // all 26 again, searched after the list paged to its end
        waitFor("the hits' page 1", () -> cookbook.getAdapter().getItemCount() == 20);
        scrollToEndAgain(cookbook);
        waitFor("the hits' page 2", () -> cookbook.getAdapter().getItemCount() == 26);
        // 1006 is in the cookbook and in the hiplist: its row toggles the hiplist alone
        row(cookbook, VACUUM).findViewById(R.id.hiplist_item).performClick();
        waitFor("the vacuum row unmarked", () -> !saved(row(cookbook, VACUUM)));
        // Unmarking the hiplist leaves the row in the cookbook, so the count stays at 26.
        assertEquals(26, cookbook.getAdapter().getItemCount());
    }

    @Test
    public void myHiplistPagesSearchesAndRemoves() throws Exception {
        signIn("jane@example.com", "secret123");
        String token = SharedPrefUtil.getInstance().getAuthToken();
        // The loop swaps 1006 for 1025 so the seeded post is not toggled again; with 1006 and 2001
        // the hiplist reaches 26 posts, loaded as 20 and then 6.
        for (int id = 1001; id <= 1024; id++) { // 25 saved posts with 1006 and 2001: two pages of 20
            Apiclient.apiInteface(token).addRemoveHiplist("hiplist_toggle", id == 1006 ? 1025 : id, 1).execute();
        }
        MainActivity main = home();
        tapDrawerRow(main, 7);
        Myhiplist hiplist = Robolectric.buildActivity(Myhiplist.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        RecyclerView posts = list(hiplist);
        waitFor("page 1", () -> posts.getAdapter().getItemCount() == 20);
        posts.scrollBy(0, 100000);
        waitFor("page 2", () -> posts.getAdapter().getItemCount() == 26);
        // The seeded posts sort after all the newly added ones, so they close the last page.
        assertTrue(titles(posts).endsWith(COUPONS + ";" + VACUUM + ";"));

        search(hiplist, "vacuum");
        assertEquals(VACUUM + ";", titles(posts));
        row(posts, VACUUM).findViewById(R.id.hiplist_item).performClick();
        // Removing the only search hit empties the list and shows the empty layout.
        waitFor("the row removed", () -> posts.getAdapter().getItemCount() == 0);
        assertTrue(hiplist.findViewById(R.id.no_list_layout).isShown());
        hiplist.findViewById(R.id.cancel).performClick();
        // Cancel reloads the whole hiplist from page 1; with 25 posts left the first page holds
        // 20, and the removed vacuum is gone.
        waitFor("the whole hiplist", () -> posts.getAdapter().getItemCount() == 20);
        assertFalse(titles(posts).contains(VACUUM));
    }

    @Test
    public void myHiplistPagesOnAfterFailuresAndSearchesAndKeepsItsRowsAfterARemoval() throws Exception {
        signIn("jane@example.com", "secret123");
        String token = SharedPrefUtil.getInstance().getAuthToken();
        // Ids 1001 to 1020 include the already seeded 1006, so the hiplist holds 20 plus 2001, 21
        // posts: a page of 20 and a page of 1.
        for (int id = 1001; id <= 1020; id++) { // 21 saved posts with 1006 and 2001: pages of 20 and 1
            Apiclient.apiInteface(token).addRemoveHiplist("hiplist_toggle", id, 1).execute();
        }
        MainActivity main = home();
        tapDrawerRow(main, 7);
        Myhiplist hiplist = Robolectric.buildActivity(Myhiplist.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        RecyclerView posts = list(hiplist);
        waitFor("page 1", () -> posts.getAdapter().getItemCount() == 20);
        setOnline(false);
        posts.scrollBy(0, 100000);          // page 2 offline
        setOnline(true);
        serverUnreachable();
        // Scrolling up and back down asks for page 2 again after each failed or offline attempt.
        posts.scrollBy(0, -100000);
        posts.scrollBy(0, 100000);          // page 2 fails
        waitFor("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Something went wrong"));
        serverBack();
        posts.scrollBy(0, -100000);
        posts.scrollBy(0, 100000);
        waitFor("page 2", () -> posts.getAdapter().getItemCount() == 21);

        search(hiplist, "e");               // after the last page: all 21 again, in two pages
        posts.scrollBy(0, -100000);
        posts.scrollBy(0, 100000);
        waitFor("search page 2", () -> posts.getAdapter().getItemCount() == 21);

        // Offline, neither the cancel reload nor the row toggle may leave a progress dialog up,
        // since no request is made.
        setOnline(false);                   // offline, a cancel and a row toggle leave no progress up
        hiplist.findViewById(R.id.cancel).performClick();
        assertFalse(progressShowing());
        row(posts, 0).findViewById(R.id.hiplist_item).performClick();
        assertFalse(progressShowing());
        setOnline(true);
        posts.scrollBy(0, -100000);
        shadowOf(Looper.getMainLooper()).idle();
        hiplist.findViewById(R.id.cancel).performClick();
        waitFor("page 1 again", () -> posts.getAdapter().getItemCount() == 20 && !progressShowing());
        // After this removal the server holds 20 posts, so asking for page 2 returns none.
        row(posts, 0).findViewById(R.id.hiplist_item).performClick(); // 20 left: page 2 is now empty
        waitFor("the row removed", () -> posts.getAdapter().getItemCount() == 19);
        posts.scrollBy(0, -100000);
        posts.scrollBy(0, 100000);
        waitFor("page 2's answer", () -> !progressShowing());
        assertTrue(posts.isShown());
        assertFalse(hiplist.findViewById(R.id.no_list_layout).isShown());
        // The empty second page must drop the loading row and leave the 19 posts shown rather than
        // the empty layout.
        assertFalse(titles(posts).endsWith(";-;")); // the last row is a post again, not the spinner
    }

    @Test
    public void myHiplistListsAnItemWithoutItsOptionalKeys() throws Exception {
        signIn("jane@example.com", "secret123");
        // A canned answer whose single item lacks the optional keys; My Hiplist must still bind it
        // as one titled row.
        answerWith("{\"status\":\"ok\",\"message\":\"1 post found\",\"result\":{\"page_detail\":{\"max_num_pages\":1},"
                + "\"items\":[{\"ID\":7,\"post_title\":\"Bare Post\",\"shipping_info\":\"\",\"rating_data\":{\"average\":4}}]}}");
        // Built without an intent, straight from the activity class, since only the canned answer
        // matters here.
        Myhiplist hiplist = Robolectric.buildActivity(Myhiplist.class).setup().get();
        waitFor("the post", () -> list(hiplist).getAdapter().getItemCount() == 1);
        assertEquals("Bare Post;", titles(list(hiplist)));
    }

    @Test
    public void rowShareOpensAChooserWithTheTitleAndLink() throws Exception {
        signIn("jane@example.com", "secret123");
        MainActivity main = home();
        row(list(main), FLEECE).findViewById(R.id.deal_list_share_txt).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share button wraps an ACTION_SEND intent in a chooser; the subject is the post title
        // and the text is the post link on the local server's port.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(FLEECE, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://localhost:" + server.port() + "/half-off-cozy-fleece-throw-blankets/",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowCommentsButtonOpensThatPostsComments() throws Exception {
        MainActivity main = home();
        // Signed out, the comments button still opens the comments screen without a sign-in
        // prompt.
        row(list(main), FLEECE).findViewById(R.id.comment_layout).performClick();
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentBaseActivity.class.getName(), comments.getComponent().getClassName());
        String link = "http://localhost:" + server.port() + "/half-off-cozy-fleece-throw-blankets/";
        assertEquals(link, comments.getStringExtra("link"));
        // CommentFragment reads the post from these
        assertEquals(link, SharedPrefUtil.getInstance().getString("detailLink"));
        assertEquals(1001, SharedPrefUtil.getInstance().getInt("postid"));
    }
}
