/*
 * Drives the More menu of the main screen under Robolectric. It opens the menu from drawer row 9,
 * checks that the back button brings the drawer open again and that the ad slot shows its
 * placeholder, then walks every row of ROWS. For each row it checks the title, arrow and icon,
 * taps it through tap(), and compares the started intent with the row's expected activity and
 * "type" extra, or with its viewed link. installBrowser() has to run before the link rows are
 * tapped; until then a tap must only toast. The disclosure-policy row is also opened and closed as
 * its own screen.
 */
package com.elrodex.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrodex.android.Fragments.MoreFragment;
import com.elrodex.android.mainactivity.KetoPyramid;
import com.elrodex.android.mainactivity.MainActivity;
import com.elrodex.android.mainactivity.StoreExpand;
import com.elrodex.android.mainactivity.TermsAndConditionsActivity;
import com.elrodex.android.mainactivity.WebKitActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreMenuTest extends AppHarness {

    // title, arrow shown, icon shown, and what a tap starts: an activity class, or the URL handed on
    static final Object[][] ROWS = {
            {"DEALS", true, false, StoreExpand.class, "deals"},
            {"DINING GUIDES", false, false, StoreExpand.class, "dining_guides"},
            {"DISCLOSURE POLICY", false, false, WebKitActivity.class, null},
            {"EMAIL NEWSLETTER", false, false, "https://brand.example/20-recipes-ebook/", null},
            {"ELRODEX FACEBOOK COMMUNITY", false, false, "https://www.facebook.com/groups/examplechallengegroup/", null},
            {"HIP2SAVE", false, false, "http://www.sister.example", null},
            {"KETO FOOD PYRAMID", false, false, KetoPyramid.class, null},
            {"PRODUCT REVIEWS", true, false, StoreExpand.class, "product-reviews"},
            {"START HERE", false, false, "https://brand.example/start-here/", null},
            {"TERMS AND CONDITIONS", false, false, TermsAndConditionsActivity.class, null},
            {"FACEBOOK", false, true, "http://www.facebook.com/examplebrand", null},
            {"INSTAGRAM", false, true, "https://www.instagram.com/examplebrand/", null},
            {"PINTEREST", false, true, "http://www.pinterest.com/examplebrand/", null},
    };

    /** Lays the list out tall enough for every row and taps the row at position. */
    static void tap(RecyclerView list, int position) {
        // An exact 480 by 5000 pixel measure and layout leaves room to bind all 13 positions of
        // ROWS at once, so the holder looked up for any position exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling the main looper runs what the click posted, so the started intent or toast is
        // recorded before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers an app (a browser) that handles http and https links. */
    static void installBrowser() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        // The activity is registered before its filter is attached to it. From then on,
        // ACTION_VIEW intents for http and https links resolve, so tapping a link row starts an
        // activity instead of showing the no-application toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void moreRowsOpenTheirTargets() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer row 9 puts the More screen into the container, as the check below expects.
        row((RecyclerView) main.findViewById(R.id.drawer_list), 9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MoreFragment);
        main.findViewById(R.id.img_back_btn).performClick();
        // One second of looper time lets the work posted by the back press run before the drawer
        // is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the drawer slides open as it is drawn
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer)).isDrawerOpen(GravityCompat.START));
        AdView ad = main.findViewById(R.id.adView);
        // No ad is loaded here, so the ad view's first child is expected to show the
        // PLACEHOLDER_TEXT constant.
        assertEquals(AdView.PLACEHOLDER_TEXT, ((TextView) ad.getChildAt(0)).getText().toString());

        RecyclerView list = main.findViewById(R.id.recycler);
        assertEquals(ROWS.length, list.getAdapter().getItemCount());
        // no app handles the link: a toast names its scheme, nothing starts
        tap(list, 3);
        assertEquals("No application found for protocol: https", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // From here on, the link rows have a handler, so every tap in the loop is expected to
        // start an activity.
        installBrowser();
        for (int i = 0; i < ROWS.length; i++) {
            View row = row(list, i);
            assertEquals(ROWS[i][0], ((TextView) row.findViewById(R.id.category_item_title)).getText().toString());
            // The row's title prefixes the failure message, so a failing check names its row.
            assertEquals(ROWS[i][0] + " arrow", ROWS[i][1], row.findViewById(R.id.category_item_arrow).getVisibility() == View.VISIBLE);
            ImageView icon = row.findViewById(R.id.imageView);
            assertEquals(ROWS[i][0] + " icon", ROWS[i][2], icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null);

            tap(list, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            // A String target means a link opened with ACTION_VIEW; a Class target means an
            // explicit screen.
            if (ROWS[i][3] instanceof String) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(ROWS[i][3], started.getDataString());
            } else {
                assertEquals(((Class<?>) ROWS[i][3]).getName(), started.getComponent().getClassName());
                // For Class rows without a "type" value, [4] is null, which also asserts that no
                // "type" extra was set, since getStringExtra returns null when it is absent.
                assertEquals(ROWS[i][4], started.getStringExtra("type"));
            }
            // Position 2 is DISCLOSURE POLICY, the one row whose WebKitActivity is built and
            // checked here.
            if (i == 2) {
                // the disclosure policy: the bundled page under its title; back closes it
                WebKitActivity page = Robolectric.buildActivity(WebKitActivity.class, started).setup().get();
                assertEquals("Disclosure Policy", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
                assertEquals("file:///android_asset/disclaimer.html",
                        shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
                // Opening the asset throws if disclaimer.html isn't bundled, so the loaded URL is
                // known to point at a real file.
                page.getAssets().open("disclaimer.html").close();
                page.findViewById(R.id.img_back_btn).performClick();
                assertTrue(page.isFinishing());
            }
        }
    }
}
