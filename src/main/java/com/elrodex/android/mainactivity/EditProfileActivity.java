/*
 * Shows the edit-profile layout. ButterKnife binds the back button so that it calls backhandling,
 * which closes the screen.
 */
package com.elrodex.android.mainactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrodex.android.R;

public class EditProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img_back_btn)
    public void backhandling() {
        finish();
    }
}
