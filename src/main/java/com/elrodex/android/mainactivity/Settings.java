/*
 * Shows a settings screen with two rows, User Profile and Change Password, in a RecyclerView
 * filled by SettingAdapter. The drawer icon serves as a back button and only finishes the
 * activity.
 */
package com.elrodex.android.mainactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrodex.android.R;
import com.elrodex.android.adapter.SettingAdapter;
import com.elrodex.android.bean.moreItem;

import java.util.ArrayList;
import java.util.List;

public class Settings extends AppCompatActivity {

    @BindView(R.id.drawer_icon)
    ImageView back;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    SettingAdapter adapter;
    List<moreItem> moreItems ;
    ArrayList<moreItem> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // LinearLayoutManager lays rows out vertically by default, one per line.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        moreItems =new ArrayList<>();
        // Each row is built from a title plus the values true and 0; SettingAdapter decides how it
        // uses them.
        moreItem profile = new moreItem("User Profile", true, 0);
        moreItem changePassword = new moreItem("Change Password", true, 0);

        rows = new ArrayList<>();
        rows.add(profile);
        rows.add(changePassword);

        // The adapter gets rows in the order they were added, so User Profile is the first row and
        // Change Password the second.
        adapter = new SettingAdapter(this, rows);
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.drawer_icon})
    public void backClick() {
       finish();
    }

}
