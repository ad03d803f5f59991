/*
 * Shows the recipe detail layout; its back image closes the activity with finish.
 */
package com.elrodex.android.mainactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrodex.android.R;

public class RecipesDetail extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipes_detail);
        ButterKnife.bind(this);

    }
    @OnClick(R.id.img_back_btn)
    public void back() {
        finish();
    }
}
