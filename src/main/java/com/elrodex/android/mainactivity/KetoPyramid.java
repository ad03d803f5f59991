/*
 * Inflates the pyramid layout and makes its back control call finish(), so a tap pops this screen
 * and returns to whichever activity started it; nothing is loaded or stored here.
 */
package com.elrodex.android.mainactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elrodex.android.R;

/**
 * Shows the keto food pyramid picture.
 */
public class KetoPyramid extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keto_pyramid);
        findViewById(R.id.img_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
