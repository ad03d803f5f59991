/*
 * Opens each simple screen from its own intent, presses its close control and checks that the
 * activity finishes, all through openAndClose. The web-page and terms screens also have their
 * title and loaded page checked. The profile screen must start the edit screen before its back
 * button closes it.
 */
package com.elrodex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrodex.android.mainactivity.EditProfileActivity;
import com.elrodex.android.mainactivity.KetoPyramid;
import com.elrodex.android.mainactivity.RecipesDetail;
import com.elrodex.android.mainactivity.TermsAndConditionsActivity;
import com.elrodex.android.mainactivity.ThankYou;
import com.elrodex.android.mainactivity.WebKitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlainScreensTest extends AppHarness {

    /** Builds the screen from intent, presses the control with closeId and checks it closes. */
    static Activity openAndClose(Class<? extends Activity> screen, Intent intent, int closeId) {
        // setup() takes the activity through creation to a resumed, visible state, so its views
        // exist before the click.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(closeId).performClick();
        // runs ButterKnife's re-enable post before the next screen's click
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's simple name is the failure message, so a failing screen names itself.
        assertTrue(screen.getSimpleName(), activity.isFinishing());
        return activity;
    }

    static Intent intentFor(Class<?> screen) {
        // Builds an explicit intent with no extras; a caller adds any extras a screen needs.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void plainScreensOpenAndClose() throws Exception {
        // The "link" and "title" extras are given to the page, and the title check below reads
        // "Page" back from them.
        Activity web = openAndClose(WebKitActivity.class, intentFor(WebKitActivity.class)
                .putExtra("link", "file:///android_asset/privacy_policy.html").putExtra("title", "Page"), R.id.img_back_btn);
        assertEquals("Page", ((TextView) web.findViewById(R.id.txt_title)).getText().toString());

        Activity terms = openAndClose(TermsAndConditionsActivity.class, intentFor(TermsAndConditionsActivity.class), R.id.img_back_btn);
        assertEquals("Terms and Conditions", ((TextView) terms.findViewById(R.id.txt_title)).getText().toString());
        // The terms screen gets no extras, yet it loads the bundled privacy page under its own
        // title.
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opening the asset throws if the file is missing, so the loaded URL names a real file.
        terms.getAssets().open("privacy_policy.html").close();

        openAndClose(KetoPyramid.class, intentFor(KetoPyramid.class), R.id.img_back_btn);
        // ThankYou is closed through R.id.done rather than a back button.
        openAndClose(ThankYou.class, intentFor(ThankYou.class), R.id.done);
        openAndClose(EditProfileActivity.class, intentFor(EditProfileActivity.class), R.id.img_back_btn);
        openAndClose(RecipesDetail.class, intentFor(RecipesDetail.class), R.id.img_back_btn);

        // the profile's edit opens the edit screen
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intentFor(ProfileActivity.class)).setup().get();
        profile.findViewById(R.id.edit).performClick();
        // The click is run through the looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EditProfileActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The back press must finish the profile screen with no looper idling after it.
        profile.findViewById(R.id.img_back_btn).performClick();
        assertTrue(profile.isFinishing());
    }
}
