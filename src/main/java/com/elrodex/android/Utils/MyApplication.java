package com.elrodex.android.Utils;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: reachable from anywhere through getInstance, and holder of the Volley
 * request queue whose cache keeps the comment feeds.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Drops the cached answer for url, so the next request for it goes to the server.
     */
    public void removeCachedItem(String url) {
        getRequestQueue().getCache().remove(url);
    }
}
