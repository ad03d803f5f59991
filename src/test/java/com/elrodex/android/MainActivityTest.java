/*
 * Checks that MainActivity starts on HomeFragment with its posts loaded, and that the drawer lists
 * every entry of MainActivity.DRAWER_ROWS in order with the signed-out visibility.
 */
package com.elrodex.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrodex.android.Fragments.HomeFragment;
import com.elrodex.android.mainactivity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppHarness {

    @Test
    public void startsOnHomeWithItsDrawerRows() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment must be the one placed in the container when the activity is set up.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        final RecyclerView posts = activity.findViewById(R.id.recyclerview);
        waitFor("the home posts", () -> posts.getAdapter().getItemCount() > 0);

        RecyclerView drawer = activity.findViewById(R.id.drawer_list);
        // One drawer row per DRAWER_ROWS entry, so adding an entry there needs no change here.
        assertEquals(MainActivity.DRAWER_ROWS.length, drawer.getAdapter().getItemCount());
        for (int i = 0; i < MainActivity.DRAWER_ROWS.length; i++) {
            // Each row's text must match the array entry at the same index, checking both order
            // and wording.
            View row = row(drawer, i);
            assertEquals(MainActivity.DRAWER_ROWS[i], ((TextView) row.findViewById(R.id.drawer_txt)).getText().toString());
            // signed out: "Sign Out" (row 10) is hidden, every other row shows
            assertEquals(i == 10 ? View.GONE : View.VISIBLE, row.getVisibility());
        }
    }
}
