/*
 * An AppCompatActivity subclass with an empty constructor and no behaviour of its own.
 */
package com.elrodex.android.mainactivity;

import android.support.v7.app.AppCompatActivity;

public class ActionBarActivity extends AppCompatActivity {

    public ActionBarActivity() {
    }
}
