/*
 * Inflates the thank-you layout and makes its Done button finish the activity, returning to the
 * screen below it; nothing is sent or stored here.
 */
package com.elrodex.android.mainactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elrodex.android.R;

/**
 * Thanks the user once a shared deal is uploaded; Done closes it.
 */
public class ThankYou extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
