/*
 * Drives the Hip2Share feed and the share-a-deal screen end to end against AppHarness's site
 * server: signing in through the login layout or directly, listing and paging shared posts,
 * refreshing, recovering from offline and failed calls, reusing rows, and posting a deal with a
 * picture. Each test builds MainActivity, opens the feed through its drawer, then waits on the
 * main looper for adapter counts, finishing screens or toasts, since answers arrive on other
 * threads. Helpers reach the swipe layout's private listener by reflection and read posts straight
 * from the adapter's items. Several tests first add posts through the API, so what the feed lists
 * depends on those calls.
 */
package com.elrodex.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.adapter.HipshareAdapter;
import com.elrodex.android.bean.HipShareDetail;
import com.elrodex.android.mainactivity.CommentBaseActivity;
import com.elrodex.android.mainactivity.DealDetail;
import com.elrodex.android.mainactivity.MainActivity;
import com.elrodex.android.mainactivity.Share_a_deal;
import com.elrodex.android.mainactivity.ThankYou;
import com.elrodex.android.mainactivity.WebKitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HipShareTest extends AppHarness {

    /** A tap, and the looper run that lets the next tap through. */
    private static void click(View view) {
        // A tap turns ButterKnife's click flag off until a posted task turns it on again; the idle
        // runs that task, so the next tap in the same test goes through.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity with its drawer's Hip2Share row (8) tapped. */
    private static MainActivity openFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // row builds a detached holder, so the tap works with the drawer closed; the idle lets the
        // tap's posted work run before the caller looks.
        row((RecyclerView) activity.findViewById(R.id.drawer_list), 8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static HipShareDetail post(RecyclerView list, int position) {
        // Reads the adapter's backing list directly, so positions count every entry it holds, not
        // only rows laid out on screen.
        return (HipShareDetail) ((HipshareAdapter) list.getAdapter()).items.get(position);
    }

    /** Pulls the feed to refresh (its swipe layout's listener). */
    private static void refresh(Activity activity) throws Exception {
        // setRefreshing never calls the listener, so the private field is read and onRefresh
        // called directly, with no gesture or animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_container))).onRefresh();
    }

    /** Scrolls from the top to the last row, as a user does to ask for the next page. */
    private static String text(View row, int id) {
        // Returns the text of the TextView with that id inside the row, as a plain String.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutFeedShowsTheLoginLayoutWhoseButtonSignsInForHipshare() throws Exception {
        // Signed out, the feed shows the login layout instead of the list.
        MainActivity activity = openFeed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginAccessLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.coordinator_layout).getVisibility());
        click(activity.findViewById(R.id.done));
        // The done button must start SignInActivity with the extra Value set to "hipshare".
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("hipshare", signIn.getStringExtra("Value"));

        SignInActivity signInScreen = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
        ((EditText) signInScreen.findViewById(R.id.email)).setText("jane@example.com");
        ((EditText) signInScreen.findViewById(R.id.passwrd)).setText("secret123");
        click(signInScreen.findViewById(R.id.signin));
        // The sign-in call is asynchronous; the screen finishing marks that it succeeded.
        waitFor("the sign in", signInScreen::isFinishing);
        Intent back = shadowOf(signInScreen).getNextStartedActivity();
        // MainActivity is built from the intent sign-in started, and the feed it opens must then
        // list posts.
        MainActivity feed = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        final RecyclerView list = feed.findViewById(R.id.recyclerview);
        waitFor("the shared posts", () -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void signedInFeedListsSharedPostsWhoseTitleAndCommentRowOpenTheirScreens() throws Exception {
        // signIn stores the session directly, skipping the sign-in screen.
        signIn("jane@example.com", "secret123");
        MainActivity activity = openFeed();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor("the shared posts", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.loginAccessLayout).getVisibility());

        View first = row(list, 0);
        assertEquals("Strawberries $1.50 a Pound", text(first, R.id.deal_item_title));
        assertEquals("Sam Rivera", text(first, R.id.guest));
        assertEquals("Corner Market", text(first, R.id.store_list));
        // Walks back from the last post to the nearest one with an empty store list; that row must
        // hide its comment layout.
        int noStore = list.getAdapter().getItemCount() - 1;
        while (!post(list, noStore).getStore().isEmpty()) noStore--;
        assertEquals(View.GONE, row(list, noStore).findViewById(R.id.comment_layout).getVisibility());

        first.findViewById(R.id.deal_item_title).performClick();
        // The title tap starts DealDetail through the application context, so the application's
        // shadow, not the activity's, records the intent.
        Intent detail = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DealDetail.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(DealDetail.class, detail).setup();

        // Tapping the row opens the comments screen, which gets the post's link as an extra while
        // its ID is saved under "postid" in preferences.
        first.findViewById(R.id.hiplist_item).performClick();
        Intent comments = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CommentBaseActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(post(list, 0).getLink(), comments.getStringExtra("link"));
        assertEquals(post(list, 0).getID(), SharedPrefUtil.getInstance().getInt("postid"));
    }

    @Test
    public void aReusedRowShowsNoOldPictureForAPostSharedWithoutOne() throws Exception {
        signIn("jane@example.com", "secret123");
        MediaType text = MediaType.parse("text/plain");
        // The share carries an image part with an empty file name and empty body, so the server
        // stores the post with an empty thumbnail; being newest, it must come first in the feed.
        Apiclient.apiInteface(SharedPrefUtil.getInstance().getString("authToken")).addShare(RequestBody.create(text, "add_hip2share"),
                RequestBody.create(text, "No picture"), MultipartBody.Part.createFormData("featured_image", "",
                        RequestBody.create(MediaType.parse("image/png"), new byte[0])),
                RequestBody.create(text, "Shared without a picture"), RequestBody.create(text, "")).execute();
        MainActivity activity = openFeed();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor("the shared posts", () -> list.getAdapter().getItemCount() > 0);
        assertEquals("", post(list, 0).getThumbnailImage());
        // Position 0 has no picture, 1 has one, and 2 has one the helper makes load anew from its
        // URL.
        assertReusedRowDropsOldPictures(list, 0, 1, 2, post(list, 2).getThumbnailImage());
    }

    /** Jane signed in, and 20 more shared posts: 26 in all, two pages of 20. */
    private static void signInWithTwoPagesOfShares() throws Exception {
        signIn("jane@example.com", "secret123");
        String token = SharedPrefUtil.getInstance().getString("authToken");
        for (int i = 1; i <= 20; i++) { // 26 shared posts: two pages of 20
            share(token, "Extra deal " + i);
        }
    }

    @Test
    public void feedPagesWithItsFooterAndRefreshReloadsWithoutDuplicates() throws Exception {
        signInWithTwoPagesOfShares();
        MainActivity activity = openFeed();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        // A page holds 20 entries; the last one is the loading footer, so another page must exist.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        assertEquals(1, list.getAdapter().getItemViewType(19)); // the loading footer

        // Bringing the footer into view triggers the request for page 2; 20 plus the remaining 6
        // gives 26.
        list.scrollToPosition(19);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 26);
        // With no further page, the last entry is an ordinary post, view type 0.
        assertEquals(0, list.getAdapter().getItemViewType(25));

        refresh(activity);
        // Once the count leaves 26 the list has been reloaded; every ID must then be unique and
        // exactly 20 in all, so refresh starts again from page 1 rather than appending.
        waitFor("the refreshed list", () -> list.getAdapter().getItemCount() != 26);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertTrue("row " + i + " is shown twice", ids.add(post(list, i).getID()));
        }
        assertEquals(20, ids.size());
    }

    @Test
    public void feedRecoversFromFailedPagesReadsItemsMissingOptionalKeysAndDropsItsCallWhenLeft() throws Exception {
        signInWithTwoPagesOfShares();
        MainActivity activity = openFeed();
        waitFor("the first page", () -> ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 20);
        settle(); // the home screen's answers land before the progress dialog is watched
        // Opening the feed offline must not leave the progress dialog up.
        setOnline(false);
        tapDrawerRow(activity, 8); // the feed again, offline
        assertFalse(progressShowing());
        setOnline(true);
        // Back online, a refresh reloads page 1.
        refresh(activity);
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor("the first page again", () -> list.getAdapter().getItemCount() == 20);
        setOnline(false);
        scrollToEndAgain(list); // page 2 asked offline
        setOnline(true);
        // The next page request goes to a port where nothing listens and must end in the failure
        // toast; String.valueOf covers the case where no toast has shown yet.
        serverUnreachable();
        scrollToEndAgain(list); // page 2 fails at network level
        waitFor("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Something went wrong"));
        // After the failures, the same page 2 must still be asked for and added, reaching 26.
        serverBack();
        scrollToEndAgain(list);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 26);

        // The fixed answer has one item without link and user_image keys and max_num_pages of 1;
        // the feed must still read it.
        answerWith("{\"status\":\"ok\",\"result\":{\"page_detail\":{\"max_num_pages\":1},\"items\":[{\"ID\":7001,"
                + "\"post_title\":\"No link or picture\",\"post_date\":\"2026-12-15T20:00:00\",\"comment_count\":\"0\","
                + "\"post_content\":\"\",\"user_id\":\"3\",\"user_name\":\"Sam Rivera\",\"thumbnail_image\":\"\",\"store\":[]}]}}");
        refresh(activity);
        waitFor("the item without link and user_image", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("No link or picture", post(list, 0).getPostTitle());

        // The socket accepts a connection but never answers, so the refreshed call stays pending;
        // accept waits at most 10 s before throwing.
        try (ServerSocket hold = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(Apiclient.BASE_URL_PROPERTY, "http://localhost:" + hold.getLocalPort() + "/");
            refresh(activity);
            hold.setSoTimeout(10000);
            Socket pending = hold.accept();
            tapDrawerRow(activity, 9); // More: the feed's view goes while its call waits
            // Closing the held connection makes the pending call fail after the feed's view is
            // gone.
            pending.close();
        }
        settle(); // a failure landing now would toast on a null context
    }

    private static void share(String token, String title) throws Exception {
        MediaType text = MediaType.parse("text/plain");
        // Each call adds one post with a three-byte image part named p.png and the given title.
        Apiclient.apiInteface(token).addShare(RequestBody.create(text, "add_hip2share"),
                RequestBody.create(text, "Seen at the store"),
                MultipartBody.Part.createFormData("featured_image", "p.png",
                        RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})),
                RequestBody.create(text, title), RequestBody.create(text, "")).execute();
    }

    private static File png() throws Exception {
        File file = File.createTempFile("deal", ".png");
        file.deleteOnExit();
        // A real 8x8 PNG, so Picasso can decode it and show it in the form.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps the picture box and answers the gallery with picture. */
    private static void pick(Share_a_deal share, File picture) throws Exception {
        // The picture box must start a chooser; the test answers it with a file URI, as a gallery
        // pick would.
        click(share.findViewById(R.id.share_layout));
        Intent gallery = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        shadowOf(share).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        final ImageView pic = share.findViewById(R.id.share_pic);
        // Picasso hands its results over in batches, after a short delay of the (paused) clock
        waitFor("the picture", () -> {
            // Each pass moves the paused clock 250 ms so Picasso's delayed batch reaches the main
            // thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return pic.getDrawable() != null;
        });
    }

    @Test
    public void sharesADealWithItsPictureThenThanksAndTheFeedShowsIt() throws Exception {
        signIn("jane@example.com", "secret123");
        MainActivity activity = openFeed();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor("the shared posts", () -> list.getAdapter().getItemCount() > 0);
        // The feed's submit button opens the share screen.
        click(activity.findViewById(R.id.submit));
        Intent open = shadowOf(activity).getNextStartedActivity();
        final Share_a_deal share = Robolectric.buildActivity(Share_a_deal.class, open).setup().get();

        File picture = png();
        pick(share, picture);
        ((EditText) share.findViewById(R.id.share_dealTitle)).setText("Cheap Garden Hoses");
        ((EditText) share.findViewById(R.id.description)).setText("Ten dollars at the hardware store.");
        ((CheckBox) share.findViewById(R.id.checkbox)).setChecked(true);
        click(share.findViewById(R.id.submit_btn));
        // The share screen finishes after a successful upload, and its next intent must be
        // ThankYou.
        waitFor("the thank you screen", share::isFinishing);
        Intent thanks = shadowOf(share).getNextStartedActivity();
        assertEquals(ThankYou.class.getName(), thanks.getComponent().getClassName());
        Robolectric.buildActivity(ThankYou.class, thanks).setup();

        MainActivity again = openFeed();
        final RecyclerView feed = again.findViewById(R.id.recyclerview);
        waitFor("the feed again", () -> feed.getAdapter().getItemCount() > 0);
        int mine = 0;
        while (!post(feed, mine).getPostTitle().equals("Cheap Garden Hoses")) mine++;
        // The row's guest field shows the signed-in user's display name from the stub data.
        assertEquals("Jane Miller", text(row(feed, mine), R.id.guest));
        // The thumbnail URL is fetched with a plain OkHttp client and must return exactly the
        // bytes of the picked file.
        byte[] uploaded = new OkHttpClient().newCall(new Request.Builder().url(post(feed, mine).getThumbnailImage())
                .build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), uploaded);
    }

    @Test
    public void shareKeepsTheFormOfflineOrWhenTheSiteRefusesIt() throws Exception {
        // The stored token is well formed, but the session it holds is one the stub server
        // refuses.
        SharedPrefUtil.getInstance().saveString("authToken", CommonMethod.encrypt("jane|0|an-ended-session"));
        Share_a_deal share = Robolectric.buildActivity(Share_a_deal.class).setup().get();
        pick(share, png());
        ((EditText) share.findViewById(R.id.share_dealTitle)).setText("Cheap Garden Hoses");
        ((EditText) share.findViewById(R.id.description)).setText("Ten dollars at the hardware store.");
        ((CheckBox) share.findViewById(R.id.checkbox)).setChecked(true);
        // Offline, submitting shows the internet error toast, and no progress dialog is left
        // showing.
        setOnline(false);
        click(share.findViewById(R.id.submit_btn));
        assertEquals(share.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertFalse(progressShowing());
        setOnline(true);
        click(share.findViewById(R.id.submit_btn));
        // Online, the site's refusal message is shown, the form stays open and the dialog is gone.
        waitFor("the site's answer", () -> "Your session is not valid. Please sign in again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isFinishing());
        assertFalse(progressShowing());
    }

    @Test
    public void shareChecksPictureTitleDescriptionThenTermsWhoseLinkOpensThePolicy() throws Exception {
        signIn("jane@example.com", "secret123");
        Share_a_deal share = Robolectric.buildActivity(Share_a_deal.class).setup().get();
        View submit = share.findViewById(R.id.submit_btn);
        EditText title = share.findViewById(R.id.share_dealTitle);
        EditText description = share.findViewById(R.id.description);
        title.setText("A title");
        description.setText("A description");
        ((CheckBox) share.findViewById(R.id.checkbox)).setChecked(true);
        // With every other field filled, a missing picture is reported first, by toast.
        click(submit);
        assertEquals("Please Share any Pic", ShadowToast.getTextOfLatestToast());

        pick(share, png());
        // A title of only a space counts as blank; on failure only the title gets an error, and
        // the description is not checked yet.
        title.setText(" ");
        description.setText("");
        ((CheckBox) share.findViewById(R.id.checkbox)).setChecked(false);
        click(submit);
        assertEquals("Please Enter Title", title.getError());
        assertNull(description.getError());
        title.setText("A title");
        click(submit);
        assertEquals("Please Enter Description", description.getError());
        description.setText("A description");
        click(submit);
        // With picture, title and description set, unchecked terms are the last check, reported by
        // toast.
        assertEquals("Please Accept Our Terms", ShadowToast.getTextOfLatestToast());
        settle();
        // After settling, the screen must still be open, so nothing was uploaded.
        assertTrue(!share.isFinishing());

        // The terms link opens WebKitActivity on the privacy policy bundled in the app's assets.
        click(share.findViewById(R.id.terms));
        Intent terms = shadowOf(share).getNextStartedActivity();
        assertEquals(WebKitActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("file:///android_asset/privacy_policy.html", terms.getStringExtra("link"));
    }
}
