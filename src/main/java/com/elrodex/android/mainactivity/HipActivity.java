package com.elrodex.android.mainactivity;

import android.os.Bundle;

import com.android.volley.Request;
import com.elrodex.android.Utils.CommonMethod;
import com.elrodex.android.Utils.MyApplication;

/**
 * Base of the screens that host a HipFragment: shows the layout it is given, sends the fragment's
 * Volley requests through the app's queue, and ends the refresh progress when told.
 */
public class HipActivity extends ActionBarActivity {

    private final int layoutId;

    public HipActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
    }

    public void queueRequest(Request request) {
        MyApplication.getInstance().getRequestQueue().add(request);
    }

    public void onRefreshCompleted() {
        CommonMethod.hideProgress();
    }
}
