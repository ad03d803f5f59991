/*
 * Runs the app's post-list screens against answers from the server named by the
 * Apiclient.BASE_URL_PROPERTY system property. It checks row counts, view types and titles as
 * pages load, searches run and requests fail. Each test builds a screen with Robolectric, drives
 * it with tap, follow, search, pullToRefresh and the list scrolls, and waits for the list or a
 * toast to change. Calls such as setOnline, serverUnreachable, serverAnswers404 and answerWith
 * come just before the step whose failure or answer is then awaited. Row counts include non-post
 * rows, and titles() keeps only rows of type ITEM.
 */
package com.elrodex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elrodex.android.Api.Apiclient;
import com.elrodex.android.Fragments.MoreFragment;
import com.elrodex.android.Fragments.PopularFragment;
import com.elrodex.android.Fragments.RecipeFragment;
import com.elrodex.android.adapter.KetoAdapter;
import com.elrodex.android.adapter.ViewPagerAdapter;
import com.elrodex.android.bean.DealBanner;
import com.elrodex.android.bean.PostDetail;
import com.elrodex.android.mainactivity.Category;
import com.elrodex.android.mainactivity.DealDetail;
import com.elrodex.android.mainactivity.MainActivity;
import com.elrodex.android.mainactivity.PopularPosts;
import com.elrodex.android.mainactivity.StoreExpand;
import com.elrodex.android.mainactivity.SubCategoryActivity;
import com.kobakei.ratethisapp.RateThisApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post lists: Home, Tips, Popular posts, store lists, recipes and categories. */
public class PostListsTest extends AppHarness {

    /**
     * These are view types as the adapter reports them. ITEM rows carry a post title. LOADING is
     * the footer row, which stays last while more pages remain and is gone after the last page.
     */
    private static final int ITEM = 0, LOADING = 1;

    @Test
    public void homePagesOnScrollUntilTheLastPageAndRefreshReloadsPageOne() throws Exception {
        MainActivity home = home();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // page 1: 21 posts, a marker row at 5, 10, 15 and 20, the footer on the last row
        assertEquals(25, list.getAdapter().getItemCount());
        // While later pages remain, the last of the 25 rows is the LOADING footer.
        assertEquals(LOADING, list.getAdapter().getItemViewType(24));
        int rows = 25;
        // Each pass scrolls to the end to ask for the next page and waits until the count grows,
        // so rows holds the count after pages 2, 3, 4 and 5 in turn.
        for (int page = 2; page <= 5; page++) {
            scrollToEnd(list);
            // The count is copied into a final local because the lambda can't read rows, which
            // keeps changing.
            final int before = rows;
            waitFor("page " + page, () -> list.getAdapter().getItemCount() > before);
            rows = list.getAdapter().getItemCount();
        }
        assertEquals(108, rows); // 91 posts in 5 pages
        assertEquals(ITEM, list.getAdapter().getItemViewType(rows - 1)); // last page: no footer
        scrollToEnd(list);
        // After a scroll at the last page and time to settle, the count is checked again to show
        // that no sixth page was asked for.
        settle();
        assertEquals(108, list.getAdapter().getItemCount()); // nothing more asked for
        // every row binds (no marker reaches a post cast); each post shows once
        List<String> titles = titles(list);
        assertEquals(91, titles.size());
        // The set has 91 members only if no title repeats, so no page was appended twice.
        assertEquals(91, new HashSet<>(titles).size());

        // SwipeRefreshLayout starts a pull only when its child can't scroll further up, so the
        // list is moved to position 0 first.
        list.scrollToPosition(0);
        pullToRefresh(home.findViewById(R.id.swipe_container));
        // Back to 25 rows means the refresh replaced the five pages with page 1 rather than
        // appending to them.
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 25);
        settle();
        assertEquals(25, list.getAdapter().getItemCount());
        // The first 20 titles match those shown before, so page 1 came back in the same order.
        assertEquals(titles.subList(0, 20), titles(list).subList(0, 20));
    }

    @Test
    public void homeSearchFindsPostsShowsTheEmptyLayoutAndCancelsBackToTheFeed() throws Exception {
        MainActivity home = home();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        search(home, "skillet");
        // "skillet" is expected to match exactly two posts, so the wait ends on a count of 2.
        waitFor("the hits", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Cast Iron Skillet $14.88", "Cheeseburger Skillet"), titles(list));
        assertEquals(ITEM, list.getAdapter().getItemViewType(1)); // one page: no footer

        View empty = home.findViewById(R.id.no_list_layout);
        search(home, "no such words");
        // A search with no hits shows no_list_layout, and the list is set to GONE.
        waitFor("the empty layout", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        search(home, ""); // the server asks for a keyword: status "error"
        // The toast text carries a leading space, so the match has to be exact, space included.
        waitFor("the error toast", () -> " error".equals(ShadowToast.getTextOfLatestToast()));

        // Cancel restores the feed's 25 rows, hides the empty layout, shows the list again and
        // hides the search bar s_layout.
        home.findViewById(R.id.cancel).performClick();
        waitFor("the feed", () -> list.getAdapter().getItemCount() == 25);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.s_layout).getVisibility());
    }

    @Test
    public void homeBannersShowInThePagerAndATapOpensTheirLink() throws Exception {
        MainActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The pager's adapter is set only once the banners arrive, so a null adapter means they
        // haven't yet.
        waitFor("the banners", () -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        // Page 1 is selected, and 50 ms of looper time lets its neighbours be created. The loop
        // then finds the child by its pager_txt text, because a ViewPager's child order need not
        // follow page order.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.pager_txt);
            if (text.getText().toString().equals("Easy Keto Breakfasts")) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.imageView).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The opened link is the server's base URL followed by the banner's path.
        assertEquals(System.getProperty(Apiclient.BASE_URL_PROPERTY) + "keto-sausage-egg-muffins/", open.getDataString());

        DealBanner emptyLink = new DealBanner(), noLink = new DealBanner(); // a tap on either opens nothing
        emptyLink.setBannerlink("");
        // The adapter is built directly with the two banners, so both cases are tried without a
        // server answer. instantiateItem on a fresh ViewPager returns that page's view.
        ViewPagerAdapter banners = new ViewPagerAdapter(Arrays.asList(emptyLink, noLink), home);
        for (int i = 0; i < 2; i++) {
            ((View) banners.instantiateItem(new ViewPager(home), i)).findViewById(R.id.imageView).performClick();
            // A null next intent means the tap started no activity.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void homeAsksForARatingOnce122DaysAfterTheFirstLaunch() throws Exception {
        SharedPreferences rate = RuntimeEnvironment.getApplication().getSharedPreferences("rate_this_app", 0);
        // The first-launch time is planted under "install_date" in the "rate_this_app"
        // preferences. DAY is a long, so 123 * DAY is 10,627,200,000 ms with no int overflow,
        // which puts launch past the 122 days in the test's name.
        rate.edit().putLong("install_date", System.currentTimeMillis() - 123 * DAY).commit();
        RateThisApp.init(null); // a fresh process: the app gives its config on Home
        MainActivity main = home();
        // Home is expected to show the rating prompt on this first build.
        assertTrue(ratingPromptShowing());
        // "Later" cancels: the app stops the prompt for good
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Drawer row 1 reopens Home, which gives the prompt a chance to appear again; after
        // "Later" it must not.
        tapDrawerRow(main, 1);
        settle();
        assertFalse(ratingPromptShowing());

        // clear() drops every stored value before the new date is written, so this case rests on
        // the date alone. 121 days is short of the threshold, so no prompt appears.
        rate.edit().clear().putLong("install_date", System.currentTimeMillis() - 121 * DAY).commit();
        tapDrawerRow(main, 1);
        settle();
        assertFalse(ratingPromptShowing());
    }

    @Test
    public void withoutANetworkHomeShowsTheToastAndAsksNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back once the offline build is done.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, building Home must show internet_error at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(home.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        // With the network back and time to settle, the list is still empty and the pager has no
        // adapter, so nothing was asked for later.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        settle();
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(null, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void tipsListTheTipsAndSearchWithinThem() throws Exception {
        MainActivity main = home();
        tapDrawerRow(main, 2);
        // The wait checks both the fragment and the row count, because the Home list uses the same
        // recyclerview id and could otherwise satisfy the count.
        waitFor("the tips", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PopularFragment
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        assertEquals(14, list.getAdapter().getItemCount()); // 12 tips, markers at 5 and 10, no footer
        List<String> tips = titles(list);
        assertEquals(12, tips.size());
        // The first tip title pins the server's order.
        assertEquals("How to Stack Coupons the Right Way", tips.get(0));

        search(main, "coupon"); // a deal mentions coupons too
        waitFor("the hit", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("How to Stack Coupons the Right Way"), titles(list));
        main.findViewById(R.id.cancel).performClick();
        // Cancel brings back the tips' own 14 rows.
        waitFor("the tips again", () -> list.getAdapter().getItemCount() == 14);
    }

    @Test
    public void popularPostsPageSearchAndGoBackHome() throws Exception {
        MainActivity main = home();
        // Drawer row 3 starts PopularPosts as a separate activity, and follow builds it from the
        // intent it was started with.
        PopularPosts popular = follow(tapDrawerRow(main, 3), PopularPosts.class);
        RecyclerView list = popular.findViewById(R.id.recyclerview);
        waitFor("the popular posts", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(24, list.getAdapter().getItemCount()); // 20 posts a page
        // Position 23 is the LOADING footer while page 2 remains.
        assertEquals(LOADING, list.getAdapter().getItemViewType(23));
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() > 24);
        // After page 2 the last row is an ITEM, so page 2 is the last one.
        assertEquals(ITEM, list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1));
        assertEquals(21, new HashSet<>(titles(list)).size()); // the last page: 21 popular posts

        search(popular, "vacuum"); // the reviewed vacuum is not popular
        waitFor("the hit", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Robot Vacuum Lowest Price Ever"), titles(list));

        popular.findViewById(R.id.img_back_btn).performClick();
        // Back starts MainActivity with "from" set to "home" instead of only finishing.
        Intent back = shadowOf(popular).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("home", back.getStringExtra("from"));
    }

    @Test
    public void popularPostsRecoverFromFailedPages() throws Exception {
        serverUnreachable();
        PopularPosts popular = Robolectric.buildActivity(PopularPosts.class).setup().get();
        // String.valueOf turns a missing toast into "null", so startsWith is never called on null
        // while the wait polls.
        waitFor("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Something went wrong"));
        // The progress dialog must be gone once the failure has been shown.
        assertFalse(progressShowing());
        serverBack();
        // A pull to refresh retries page 1 once the server answers again.
        pullToRefresh(popular.findViewById(R.id.swipe_container));
        RecyclerView list = popular.findViewById(R.id.recyclerview);
        waitFor("the popular posts", () -> list.getAdapter().getItemCount() == 24);
        serverUnreachable();
        // Earlier toasts are cleared, so the wait below can only match the page-2 failure.
        ShadowToast.reset();
        scrollToEnd(list);
        waitFor("the failure", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Something went wrong"));
        serverAnswers404();
        // Each failure must leave page 2 askable: another scroll to the end is what asks for it
        // again.
        scrollToEndAgain(list);
        waitFor("the server error", () -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        answerWith("{}"); // no status: the answer can't be read
        scrollToEndAgain(list);
        serverBack();
        // The scroll sits inside the condition, so the request is repeated on each check until
        // page 2 is appended.
        waitFor("page 2", () -> {
            scrollToEndAgain(list);
            return list.getAdapter().getItemCount() > 24;
        });
        // The 21 distinct titles and the trailing ITEM row show that page 2 arrived once and was
        // the last page.
        assertEquals(21, new HashSet<>(titles(list)).size());
        assertEquals(ITEM, list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1));
    }

    @Test
    public void popularSearchDropsTheStaleNextPageAndPagesItsOwnResults() throws Exception {
        PopularPosts popular = Robolectric.buildActivity(PopularPosts.class).setup().get();
        RecyclerView list = popular.findViewById(R.id.recyclerview);
        waitFor("the popular posts", () -> list.getAdapter().getItemCount() == 24);
        // The latch holds back the answer given by answerLater until countDown is called.
        CountDownLatch release = new CountDownLatch(1);
        answerLater(page("Stale Post"), release);
        try {
            scrollToEnd(list); // page 2 is asked for and answers only after the search
            answerWith(page("Found Post")); // one of two pages; its item has no link nor post_flag_url
            search(popular, "found");
            // page 1 holds one row, so the list asks for page 2 at once
            waitFor("both pages of the hits", () -> list.getAdapter().getItemCount() == 3);
            // The stale page is released only after the search's pages are shown. The titles stay
            // two "Found Post" rows with no "Stale Post", so its late answer was dropped.
            release.countDown();
            settle();
            assertEquals(Arrays.asList("Found Post", "Found Post"), titles(list));
        } finally {
            // Counting down again means a failed assertion can't leave the held answer waiting;
            // countDown on a latch already at zero does nothing.
            release.countDown();
        }
        search(popular, "found"); // again, once the search reached its last page
        waitFor("both pages again", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Found Post", "Found Post"), titles(list));
    }

    /** One of two pages of posts, holding one post without link and post_flag_url. */
    private static String page(String title) {
        // Builds an "ok" answer with max_num_pages 2 and one item. Every call gives the item ID
        // 9001, so the tests tell the pages apart only by title and count.
        return "{\"status\":\"ok\",\"message\":\"2 posts found\",\"result\":{\"page_detail\":{\"max_num_pages\":2},"
                + "\"items\":[{\"ID\":9001,\"post_title\":\"" + title + "\",\"post_content\":\"\",\"post_date\":\"2026-12-01T08:00:00\","
                + "\"comment_count\":\"0\",\"post_flag\":\"\",\"wishlist_type\":\"hiplist\",\"wishlist_value\":false,"
                + "\"thumbnail_image\":\"\",\"shipping_info\":\"\",\"rating_data\":{\"average\":4}}]}}";
    }

    /** Scrolls the list to its top and back to its end, so the pager looks at its end again. */
    @Test
    public void moreRowsOpenTheDealsDiningAndReviewListsUnderTheirTitles() throws Exception {
        MainActivity main = home();
        // Drawer row 9 opens the More menu; its recycler id exists only after that.
        tapDrawerRow(main, 9);
        waitFor("the more menu", () -> main.findViewById(R.id.recycler) != null);
        RecyclerView more = main.findViewById(R.id.recycler);
        // Each entry holds a More-menu position, the expected list title and the first post's
        // title. Positions 0, 1 and 7 are the DEALS, DINING GUIDES and PRODUCT REVIEWS rows.
        String[][] lists = {{"0", "Deals", "Weekend Doorbusters Roundup"},
                {"1", "Dining Guides", "Kids Eat Free Nights Near You"},
                {"7", "Product Reviews", "We Tried the Viral Air Fryer Lid"}};
        for (String[] expected : lists) {
            // tap returns main, so follow reads the intent that main started.
            StoreExpand store = follow(tap(more, Integer.parseInt(expected[0]), main), StoreExpand.class);
            RecyclerView list = store.findViewById(R.id.recyclerview);
            waitFor(expected[1], () -> list.getAdapter().getItemCount() > 0);
            assertEquals(expected[1], ((TextView) store.findViewById(R.id.txt_title)).getText().toString());
            List<String> titles = titles(list);
            // Each of the three lists shows 12 posts.
            assertEquals(12, titles.size());
            assertEquals(expected[2], titles.get(0));
            if (expected[1].equals("Deals")) {
                search(store, "toy"); // the dog toys are a home deal, not in this list
                waitFor("the hit", () -> list.getAdapter().getItemCount() == 1);
                assertEquals(Arrays.asList("Toy Clearance Up to 75% Off"), titles(list));
            }
        }
    }

    @Test
    public void aStoreListHidesItsProgressOnFailuresAndPagesOnAfterAFailedPageOrASearch() throws Exception {
        // The "type" extra "deals" picks the deals list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreExpand.class).putExtra("type", "deals");
        setOnline(false);
        Robolectric.buildActivity(StoreExpand.class, intent).setup(); // offline, then unreachable
        assertFalse(progressShowing());
        setOnline(true);
        serverUnreachable();
        Robolectric.buildActivity(StoreExpand.class, intent).setup();
        // Two toasts by now, one from each failed build.
        waitFor("the failure", () -> ShadowToast.shownToastCount() == 2);
        assertFalse(progressShowing());

        StringBuilder posts = new StringBuilder(); // 20 posts a page, two pages, no optional keys
        for (int id = 1; id <= 20; id++) {
            // Only the first item goes without a leading comma; IDs 1 to 20 become "Post 1" to
            // "Post 20".
            posts.append(id == 1 ? "" : ",").append("{\"ID\":").append(id).append(",\"post_title\":\"Post ")
                    .append(id).append("\",\"shipping_info\":\"\",\"rating_data\":{\"average\":4}}");
        }
        answerWith("{\"status\":\"ok\",\"message\":\"20 posts found\",\"result\":"
                + "{\"page_detail\":{\"max_num_pages\":2},\"items\":[" + posts + "]}}");
        // The answering base URL is saved here so it can be put back after the failing page-2
        // requests.
        String answers = System.getProperty(Apiclient.BASE_URL_PROPERTY);
        StoreExpand deals = Robolectric.buildActivity(StoreExpand.class, intent).setup().get();
        RecyclerView list = deals.findViewById(R.id.recyclerview);
        // Page 1's 20 posts arrive.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 24); // and 4 marker rows
        setOnline(false);
        scrollToEnd(list);                  // page 2 offline
        setOnline(true);
        serverUnreachable();
        scrollToEndAgain(list);             // page 2 fails
        // Four toasts: the two from the first builds plus the offline and unreachable page-2
        // attempts.
        waitFor("the failure", () -> ShadowToast.shownToastCount() == 4);
        System.setProperty(Apiclient.BASE_URL_PROPERTY, answers);
        scrollToEndAgain(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 49); // and 5 marker rows

        search(deals, "post");              // after the last page: two pages again
        // The search starts again from a page 1 of 24 rows even though the list had reached its
        // last page.
        waitFor("search page 1", () -> list.getAdapter().getItemCount() == 24);
        scrollToEndAgain(list);
        waitFor("search page 2", () -> list.getAdapter().getItemCount() == 49);
    }

    @Test
    public void aPostTitleOpensDealDetailWithThePostsExtras() throws Exception {
        StoreExpand deals = Robolectric.buildActivity(StoreExpand.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreExpand.class).putExtra("type", "deals")).setup().get();
        RecyclerView list = deals.findViewById(R.id.recyclerview);
        waitFor("the deals", () -> list.getAdapter().getItemCount() > 0);
        // The title view, not the whole row, is what starts DealDetail.
        row(list, 0).findViewById(R.id.deal_item_title).performClick();
        Intent detail = shadowOf(deals).getNextStartedActivity();
        // Each extra comes from the first deals post. The link and the dealFlag image carry the
        // server's base URL as a prefix.
        assertEquals(DealDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Weekend Doorbusters Roundup", detail.getStringExtra("title"));
        assertEquals("<p>Every doorbuster worth getting up early for, in one list.</p>", detail.getStringExtra("content"));
        assertEquals(System.getProperty(Apiclient.BASE_URL_PROPERTY) + "weekend-doorbusters-roundup/", detail.getStringExtra("link"));
        assertEquals("0", detail.getStringExtra("comments"));
        assertEquals(System.getProperty(Apiclient.BASE_URL_PROPERTY) + "images/flag-hot.png", detail.getStringExtra("dealFlag"));
        // 0 is only the default when the extra is missing; the post's ID is 5001.
        assertEquals(5001, detail.getIntExtra("postid", 0));
        assertTrue(detail.getStringExtra("shipping").contains("Shipping prices vary by item."));
        // The float rating is compared within 0.001.
        assertEquals(4.5f, detail.getFloatExtra("rating", 0), 0.001);
        assertEquals("hiplist", detail.getStringExtra("type"));
    }

    @Test
    public void aReusedRowShowsNoOldPictureForAPostWithoutOne() throws Exception {
        StoreExpand deals = Robolectric.buildActivity(StoreExpand.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreExpand.class).putExtra("type", "deals")).setup().get();
        RecyclerView list = deals.findViewById(R.id.recyclerview);
        waitFor("the deals", () -> list.getAdapter().getItemCount() > 0);
        // items is the adapter's own list. Changing it without notifying the adapter affects only
        // the rows bound after that.
        List<Object> posts = ((KetoAdapter) list.getAdapter()).items;
        ((PostDetail) posts.get(0)).setThumbnail_image("");
        // Post 0's thumbnail is blanked first, then the check runs with positions 0 to 2 and post
        // 2's picture, so a row reused for post 0 must not keep another post's image.
        assertReusedRowDropsOldPictures(list, 0, 1, 2, ((PostDetail) posts.get(2)).getThumbnail_image());
    }

    @Test
    public void recipesAndCategoriesLeadToSubCategoriesAndTheirPosts() throws Exception {
        MainActivity main = home();
        tapDrawerRow(main, 4);
        // As with the tips, the check includes the fragment type because Home's list shares the
        // recyclerview id.
        waitFor("the recipe categories", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RecipeFragment
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter() != null);
        RecyclerView recipes = main.findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList("Breakfast", "Main Dishes", "Desserts", "Snacks"), names(recipes));
        // Position 0 is Breakfast, and the sub-category screen built from its intent shows
        // Breakfast as its title.
        SubCategoryActivity breakfast = follow(tap(recipes, 0, main), SubCategoryActivity.class);
        assertEquals("Breakfast", ((TextView) breakfast.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView subs = breakfast.findViewById(R.id.recyclerview);
        waitFor("the sub-categories", () -> subs.getAdapter() != null);
        assertEquals(Arrays.asList("Egg Dishes", "Smoothies & Shakes"), names(subs));
        // The first sub-category leads to a StoreExpand list titled "Egg Dishes" with its three
        // posts.
        StoreExpand eggs = follow(tap(subs, 0, breakfast), StoreExpand.class);
        RecyclerView posts = eggs.findViewById(R.id.recyclerview);
        waitFor("the egg dishes", () -> posts.getAdapter().getItemCount() > 0);
        assertEquals("Egg Dishes", ((TextView) eggs.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(Arrays.asList("Keto Sausage Egg Muffins", "Spinach and Feta Frittata", "Cloud Eggs"), titles(posts));

        // Drawer row 5 starts Category as its own activity and lists the same four categories.
        Category category = follow(tapDrawerRow(main, 5), Category.class);
        RecyclerView categories = category.findViewById(R.id.recyclerview);
        waitFor("the categories", () -> categories.getAdapter() != null);
        assertEquals(Arrays.asList("Breakfast", "Main Dishes", "Desserts", "Snacks"), names(categories));
        // Position 3 is Snacks. Its sub-category screen shows the "no item" toast, whose spaces
        // must match exactly, and its list never gets an adapter.
        SubCategoryActivity snacks = follow(tap(categories, 3, category), SubCategoryActivity.class);
        waitFor("the empty toast", () -> "  Oops There is no item! ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((RecyclerView) snacks.findViewById(R.id.recyclerview)).getAdapter());
    }

    @Test
    public void homeAsksForAFailedPageAgainHidesProgressOnFailuresAndSearchesPastTheFeedsEnd() throws Exception {
        MainActivity home = home();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // page 2 fails without network, with a 404, unreachable and empty: each next scroll asks for it again
        setOnline(false);
        scrollToEndAgain(list);
        setOnline(true);
        serverAnswers404();
        scrollToEndAgain(list);
        waitFor("the 404", () -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        serverUnreachable();
        scrollToEndAgain(list);
        waitFor("the failure", () -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // An "ok" answer with no items on a list of 5 pages counts as a failed page: it shows the
        // "No Record Found" toast, and a later scroll asks again.
        answerWith("{\"status\":\"ok\",\"message\":\"none\",\"result\":{\"page_detail\":{\"max_num_pages\":5},\"items\":[]}}");
        scrollToEndAgain(list);
        waitFor("the empty page", () -> " No Record Found ".equals(ShadowToast.getTextOfLatestToast()));
        serverBack();
        // Pages 2 to 5 then load one per scroll. The end total matches the plain paging test's 108
        // rows and 91 posts, so none of the failures moved the page count.
        for (int page = 2; page <= 5; page++) {
            final int before = list.getAdapter().getItemCount();
            scrollToEndAgain(list);
            waitFor("page " + page, () -> list.getAdapter().getItemCount() > before);
        }
        assertEquals(108, list.getAdapter().getItemCount());
        assertEquals(91, new HashSet<>(titles(list)).size());

        // a search that fails or finds no network hides its progress dialog
        setOnline(false);
        search(home, "for");
        assertFalse(progressShowing());
        setOnline(true);
        serverAnswers404();
        search(home, "for");
        waitFor("the 404", () -> "Server Error".equals(ShadowToast.getTextOfLatestToast()) && !progressShowing());
        serverUnreachable();
        search(home, "for");
        // Right after a search starts against an unreachable server the progress is showing; it
        // must be gone once the failure toast appears.
        assertTrue(progressShowing());
        waitFor("the failure", () -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShowing());
        // the feed is at its end: a search with two pages (32 hits) still pages on
        serverBack();
        search(home, "for");
        // Page 1 of the hits fills 25 rows although the feed had reached its fifth and last page.
        waitFor("hits page 1", () -> list.getAdapter().getItemCount() == 25);
        scrollToEnd(list);
        waitFor("hits page 2", () -> titles(list).size() == 32);
    }

    @Test
    public void leavingHomeWhileItsNextPageLoadsCancelsIt() throws Exception {
        MainActivity main = home();
        // Port 0 picks a free port on loopback. The socket never accepts, so connections wait in
        // its backlog of 5 with no reply, and page 2 stays pending.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            System.setProperty(Apiclient.BASE_URL_PROPERTY, "http://localhost:" + silent.getLocalPort() + "/");
            scrollToEnd(main.findViewById(R.id.recyclerview)); // page 2 waits for an answer
            // Switching to the More menu while page 2 is still pending.
            tapDrawerRow(main, 9);
        } // no answer comes: page 2 fails after Home is gone
        settle();
        settle(); // time for the failure to arrive
        // The late failure must leave the More fragment in place.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MoreFragment);
    }

    @Test
    public void homeShowsAPostAndABannerWithoutTheirOptionalKeys() throws Exception {
        // One post carries only an ID, a title and a rating, and the one banner entry carries only
        // a background image; Home must still show both.
        answerWith("{\"status\":\"ok\",\"message\":\"1 post found\",\"result\":{\"page_detail\":{\"max_num_pages\":1},"
                + "\"items\":[{\"ID\":9,\"post_title\":\"No Link Here\",\"rating_data\":{\"average\":4}}]},"
                + "\"type\":\"four_columns\",\"data\":[{\"h2s_column_background\":\"b.png\"}]}");
        MainActivity home = home();
        assertEquals(Arrays.asList("No Link Here"), titles(home.findViewById(R.id.recyclerview)));
        ViewPager pager = home.findViewById(R.id.viewPager);
        waitFor("the banner", () -> pager.getAdapter() != null);
        // The single banner entry yields one pager page.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void tipsSearchPagesPastTheListsEndAsksForAFailedPageAgainAndHidesProgressOnFailures() throws Exception {
        MainActivity main = home();
        tapDrawerRow(main, 2);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitFor("the tips", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PopularFragment
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 14);
        setOnline(false);
        search(main, "tip");
        assertFalse(progressShowing());
        setOnline(true);
        serverUnreachable();
        search(main, "tip");
        // Right after a search starts against an unreachable server the progress is showing; the
        // failure must hide it.
        assertTrue(progressShowing());
        waitFor("the failure", () -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShowing());
        // the tips ended on their one page: a search with nine pages still pages on
        StringBuilder items = new StringBuilder();
        // Each of the 21 items has every optional key blank, and max_num_pages 9 leaves pages to
        // come.
        for (int i = 0; i < 21; i++) {
            items.append(i == 0 ? "" : ",").append("{\"ID\":").append(7000 + i).append(",\"post_title\":\"Tip ").append(i)
                    .append("\",\"link\":\"\",\"post_date\":\"\",\"comment_count\":\"0\",\"post_content\":\"\",\"post_flag_url\":\"\",")
                    .append("\"post_flag\":\"\",\"wishlist_type\":\"\",\"wishlist_value\":false,\"thumbnail_image\":\"\",\"rating_data\":{\"average\":4}}");
        }
        answerWith("{\"status\":\"ok\",\"message\":\"189 posts found\",\"result\":{\"page_detail\":{\"max_num_pages\":9},\"items\":[" + items + "]}}");
        search(main, "tip");
        // Page 1 of the hits fills 25 rows, as with the Home feed.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 25);
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() > 25);
        // The count after page 2 is copied into a final local so the lambda can compare against
        // it.
        final int two = list.getAdapter().getItemCount();
        // a next page without network is asked for again on the next scroll
        setOnline(false);
        scrollToEndAgain(list);
        setOnline(true);
        scrollToEndAgain(list);
        waitFor("page 3", () -> list.getAdapter().getItemCount() > two);
    }

    @Test
    public void recipesShowACategoryWithoutATitle() throws Exception {
        // Category 501 has no cat_title, and its row must show an empty name.
        answerWith("{\"status\":\"ok\",\"result\":[{\"cat_id\":501},{\"cat_id\":502,\"cat_title\":\"Main Dishes\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapDrawerRow(main, 4);
        waitFor("the recipe categories", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RecipeFragment
                && ((RecyclerView) main.findViewById(R.id.recyclerview)).getAdapter() != null);
        assertEquals(Arrays.asList("", "Main Dishes"), names(main.findViewById(R.id.recyclerview)));
    }

    @Test
    public void categoriesWithoutANetworkHideTheProgress() throws Exception {
        setOnline(false);
        Category category = Robolectric.buildActivity(Category.class).setup().get();
        // Offline, the categories screen shows internet_error and leaves no progress dialog up.
        assertEquals(category.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
        assertFalse(progressShowing());
    }

    // ---- helpers

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Taps a list's row as laid out on screen; returns the screen it is on. */
    private static Activity tap(RecyclerView list, int position, Activity screen) {
        // Scrolling to the position and running 50 ms of looper time lays out its row, so the
        // holder exists. Nothing is idled after the click, and follow reads the started intent
        // straight away.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return screen;
    }

    /** Builds the activity the screen started, with the very intent it used. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens the screen's search bar, types the words and presses the keyboard's search key. */
    private static void search(Activity screen, String words) {
        // The search bar is opened only when hidden, so search can be called again on a screen
        // that is already searching.
        if (screen.findViewById(R.id.s_layout).getVisibility() != View.VISIBLE) {
            screen.findViewById(R.id.img_search).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the click bindings take one tap per frame
        }
        EditText box = screen.findViewById(R.id.edt_search);
        // The box is clicked and the looper idled before typing, as a user would focus it.
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        box.setText(words);
        // The box's editor-action listener runs with IME_ACTION_SEARCH, as if the keyboard's
        // search key had been pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every row is read through store_item_title, the name view of the category and
            // sub-category rows.
            names.add(((TextView) row(list, i).findViewById(R.id.store_item_title)).getText().toString());
        }
        return names;
    }

    private static boolean ratingPromptShowing() {
        // getShownDialogs keeps dialogs that have since been dismissed, so only a dialog still
        // showing whose title is "Rate this app" counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && "Rate this app".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    private MainActivity home() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Home counts as ready once its list has a row, so each test starts with page 1 shown.
        waitFor("the home posts", () -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * The failure toast ends with a space, and the equality checks need it.
     */
    private static final String FAILED = "Something went wrong either Connection Problem or Server error ";

    /** Titles of the post rows, binding every row of the list. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Every position is bound through row(), but only ITEM rows add a title, so markers
            // and the footer are skipped.
            if (list.getAdapter().getItemViewType(i) == ITEM) {
                titles.add(((TextView) row.findViewById(R.id.deal_item_title)).getText().toString());
            }
        }
        return titles;
    }

    /** A finger drag down the list's swipe layout, as a user pulls to refresh. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // 50 ms of looper time lets the layout settle before the gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        long t = SystemClock.uptimeMillis();
        // Every event uses the same time t. The finger goes down at y 10 and moves in 20 steps of
        // 30 pixels to y 600 before lifting.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // the spinner's animation ends when frames are drawn (none are here); its end starts the refresh
        View spinner = swipe.getChildAt(swipe.getChildCount() - 1);
        // The spinner is the layout's last child. getMethod finds only public methods, and
        // setAccessible lets the call go through when the spinner's class is not public.
        Method end = spinner.getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }
}
