/*
 * Drives the Settings screen under Robolectric, reaching it as a user would: MainActivity is
 * built, its drawer row at index 11 is clicked, and the Intent it recorded is used to build
 * Settings. Signed out, the list has two rows. The profile row raises a prompt: cancel starts
 * nothing, and Sign In starts SignInActivity. Change Password opens directly, and the drawer icon
 * finishes the screen. Signed in, the profile row skips the prompt and starts a view Intent for
 * the members page once a browser is installed, and shows a toast before one is.
 */
package com.elrodex.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.elrodex.android.mainactivity.ChangePassword;
import com.elrodex.android.mainactivity.MainActivity;
import com.elrodex.android.mainactivity.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.elrodex.android.MoreMenuTest.installBrowser;
import static com.elrodex.android.MoreMenuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppHarness {

    /** Opens Settings from the drawer's "Settings" row, with the Intent MainActivity starts. */
    static Settings openSettings() {
        // setup() runs the activity through create, start and resume, so its drawer list exists
        // and has rows before one is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 11 is taken as the Settings row; if the drawer's order changes this index must
        // follow, or a different screen's Intent is returned.
        row((RecyclerView) main.findViewById(R.id.drawer_list), 11).performClick();
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // takes the oldest recorded Intent, or null if nothing was started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building from the recorded Intent keeps whatever action and extras MainActivity put on
        // it.
        return Robolectric.buildActivity(Settings.class, intent).setup().get();
    }

    @Test
    public void signedOutProfileAsksToSignInAndChangePasswordOpens() throws Exception {
        Settings settings = openSettings();
        RecyclerView list = settings.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("User Profile", ((TextView) row(list, 0).findViewById(R.id.category_item_title)).getText().toString());
        assertEquals("Change Password", ((TextView) row(list, 1).findViewById(R.id.category_item_title)).getText().toString());

        tap(list, 0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        ((Button) prompt.findViewById(R.id.cancel)).performClick();
        // Cancel must dismiss the prompt, and the null on the next line proves it started nothing
        // on the way out.
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        tap(list, 0);
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's save button doubles as the Sign In action, so the label is checked before
        // it is pressed.
        Button signIn = prompt.findViewById(R.id.save);
        assertEquals("Sign In", signIn.getText().toString());
        signIn.performClick();
        assertFalse(prompt.isShowing());
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
        // Building SignInActivity from the exact Intent checks that the screen can start with the
        // extras Settings gave it.
        Robolectric.buildActivity(SignInActivity.class, started).setup();

        tap(list, 1);
        started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePassword.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(ChangePassword.class, started).setup();

        // The drawer icon here closes the screen rather than opening a drawer.
        settings.findViewById(R.id.drawer_icon).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void signedInProfileOpensTheMembersPage() throws Exception {
        signIn("jane@example.com", "secret123");
        Settings settings = openSettings();
        RecyclerView list = settings.findViewById(R.id.recycler);
        // Captured so the last assertion can prove that signed-in taps raise no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        // With no app able to handle the https view Intent, the screen shows this toast and
        // records no started activity.
        tap(list, 0);
        assertEquals("No application found for protocol: https", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        installBrowser();
        // After installBrowser the same tap resolves, so an ACTION_VIEW Intent carrying the
        // members URL is recorded.
        tap(list, 0);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://members.example/my-profile/", started.getDataString());
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
