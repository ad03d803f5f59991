/*
 * Hosts one fragment at a time in the container, plus a drawer whose rows come from DRAWER_ROWS.
 * onCreate builds the rows and hands them to a DrawerAdapter whose onClickView closes the drawer
 * and calls openRow. On a first start only, it also shows the start fragment. openRow either swaps
 * the fragment or starts another activity; for Sign Out it clears the stored session and refreshes
 * the drawer. The drawer and adapter fields are set only in onCreate, so every other method
 * assumes it has run.
 */
package com.elrodex.android.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elrodex.android.Fragments.CookbookFragment;
import com.elrodex.android.Fragments.HipShareFragment;
import com.elrodex.android.Fragments.HomeFragment;
import com.elrodex.android.Fragments.MoreFragment;
import com.elrodex.android.Fragments.PopularFragment;
import com.elrodex.android.Fragments.RecipeFragment;
import com.elrodex.android.R;
import com.elrodex.android.SignInActivity;
import com.elrodex.android.Utils.SharedPrefUtil;
import com.elrodex.android.adapter.DrawerAdapter;
import com.elrodex.android.bean.Drawermodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a drawer and one fragment at a time. The "from" extra (home, cookbook, hipshare)
 * picks the first fragment. Drawer row 0 (Sign In) shows only when signed out and row 10
 * (Sign Out) only when signed in; the other rows open the app's screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Row order is the contract: a row's index is the position openRow switches on, so inserting
     * or moving a name shifts every case after it. Sign Out is 10 and Settings is 11, and the
     * tests click those positions.
     */
    public static final String[] DRAWER_ROWS = {"Sign In", "Home", "Tips", "Popular Posts", "Recipes",
            "Categories", "My Cookbook", "My Hiplist", "Hip2Share", "More", "Sign Out", "Settings"};

    DrawerLayout drawer;
    DrawerAdapter drawerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer);

        List<Drawermodel> rows = new ArrayList<>();
        for (String name : DRAWER_ROWS) {
            rows.add(new Drawermodel(name, R.drawable.ic_menu_row));
        }
        // The extra may be absent, in which case the adapter gets "" rather than null. The
        // fragment choice below relies on equalsIgnoreCase returning false for null, so a plain
        // launch shows Home; "HipShare" and "hipshare" both pick HipShareFragment.
        String from = getIntent().getStringExtra("from");
        drawerAdapter = new DrawerAdapter(this, rows, from == null ? "" : from) {
            @Override
            protected void onClickView(int position) {
                drawer.closeDrawer(GravityCompat.START);
                openRow(position);
            }
        };
        RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawer_list);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(drawerAdapter);

        // After a recreate, the fragment manager restores the fragment that was showing; replacing
        // it here would drop the user back on the start fragment.
        if (savedInstanceState == null) {
            if ("cookbook".equalsIgnoreCase(from)) {
                show(new CookbookFragment());
            } else if ("hipshare".equalsIgnoreCase(from)) {
                show(new HipShareFragment());
            } else {
                show(new HomeFragment());
            }
        }
    }

    public void drawerOpen() {
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * Positions outside 0 to 11 match no case and do nothing. Fragment rows stay inside this
     * activity, while the other rows start activities on top of it.
     */
    void openRow(int position) {
        switch (position) {
            case 0:
                // SignInActivity reads the "login" value to decide where it goes after signing in
                // or pressing back.
                startActivity(new Intent(this, SignInActivity.class).putExtra("Value", "login"));
                break;
            case 1:
                show(new HomeFragment());
                break;
            case 2:
                show(new PopularFragment());
                break;
            case 3:
                startActivity(new Intent(this, PopularPosts.class));
                break;
            case 4:
                show(new RecipeFragment());
                break;
            case 5:
                startActivity(new Intent(this, Category.class));
                break;
            case 6:
                show(new CookbookFragment());
                break;
            case 7:
                startActivity(new Intent(this, Myhiplist.class));
                break;
            case 8:
                show(new HipShareFragment());
                break;
            case 9:
                show(new MoreFragment());
                break;
            case 10:
                SharedPrefUtil prefs = SharedPrefUtil.getInstance();
                // Wipes the stored token to "" and clears the login flag, then rebinds every
                // drawer row so Sign In shows again and Sign Out hides, and finally resets the
                // screen to Home.
                prefs.saveString("authToken", "");
                prefs.saveBoolean("login", false);
                drawerAdapter.notifyDataSetChanged();
                show(new HomeFragment());
                break;
            case 11:
                startActivity(new Intent(this, Settings.class));
                break;
        }
    }

    private void show(Fragment fragment) {
        // Nothing is added to the back stack, so Back never steps through earlier fragments; it
        // only closes the drawer or leaves the activity. commit() is applied later on the main
        // thread, not before show returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
