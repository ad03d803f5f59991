/*
 * Launches the app's launcher activity under Robolectric against a site server, runs the main
 * looper for a fixed time so network answers can reach the screen, then prints the visible view
 * tree as text. It creates the manifest's content providers through AppHarness.installProviders
 * before building any activity. A SiteServer is started only when the base URL property is unset,
 * and only then is it stopped and the property cleared afterwards, so a URL supplied from outside
 * is left as it was. print walks the window's views depth-first and skips any subtree that is not
 * shown.
 */
package com.elrodex.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrodex.android.Api.Apiclient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import siteserver.SiteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric (its host here): the manifest's launcher
 * activity, after the site server (unless elrodex.base_url already points at one). Then it prints
 * what the screen shows. Run it with the README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Providers go in before the activity is built, matching the order Android uses when it
        // starts the app.
        AppHarness.installProviders();
        SiteServer server = null;
        // A preset property means a server is already chosen; server then stays null, and the
        // finally block leaves that property alone.
        if (System.getProperty(Apiclient.BASE_URL_PROPERTY) == null) {
            // The port system property picks a fixed port; the default 0 lets the system choose a
            // free one, which is read back through server.port().
            server = SiteServer.start(Integer.getInteger("port", 0), Paths.get("stubs/server/site-data.txt"));
            System.setProperty(Apiclient.BASE_URL_PROPERTY, "http://localhost:" + server.port() + "/");
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launcher activity is found from the manifest's launch intent and loaded by class
            // name.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Let the screen's requests come back and the looper draw their answers.
            long end = System.currentTimeMillis() + Long.getLong("settle.millis", 3000);
            // settle.millis (default 3000) bounds the wait; each pass drains the main looper, then
            // sleeps 50 ms so network threads can post their callbacks.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("=== " + activity.getClass().getSimpleName() + " (server " +
                    System.getProperty(Apiclient.BASE_URL_PROPERTY) + ")");
            // Printing starts at the decor view, so everything in the activity's window is
            // covered, not only the content layout.
            print(activity.getWindow().getDecorView());
        } finally {
            if (server != null) {
                server.stop();
                System.clearProperty(Apiclient.BASE_URL_PROPERTY);
            }
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            // An edit field prints in brackets, with its hint when it is empty, so blank inputs
            // still show which field they are.
            System.out.println("[" + (edit.length() > 0 ? edit.getText() : edit.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (!(view instanceof ViewGroup) && view.getContentDescription() != null) {
            System.out.println("(" + view.getContentDescription() + ")");
        }
        // Children are visited in index order, which keeps the printed lines in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
