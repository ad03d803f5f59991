/*
 * Shows the profile screen. onCreate inflates the layout and binds the annotated views through
 * ButterKnife, which also routes clicks on the back and edit images to onClick. Back closes this
 * screen, and edit opens EditProfileActivity on top of it while this one stays on the back stack.
 */
package com.elrodex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrodex.android.mainactivity.EditProfileActivity;

public class ProfileActivity extends AppCompatActivity {

    @BindView(R.id.edit)
    ImageView edit;
    @BindView(R.id.img_back_btn)
    ImageView back;
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.dob)
    EditText dob;
    @BindView(R.id.bio)
    EditText bio;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout; before this call every bound field is null.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back_btn, R.id.edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_btn:
                finish();
                break;

            case R.id.edit:
                startActivity(new Intent(getApplicationContext(), EditProfileActivity.class));
                break;

        }
    }
}
