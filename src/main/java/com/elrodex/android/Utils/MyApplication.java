package com.elrodex.android.Utils;

import android.app.Application;
import android.os.SystemClock;

import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new UrlNetwork());
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * Drops the cached answer for url, so the next request for it goes to the server.
     */
    public void removeCachedItem(String url) {
        getRequestQueue().getCache().remove(url);
    }

    /**
     * Volley's network over HttpURLConnection (the app's Volley requests are GETs). Volley's own
     * HurlStack and Volley.newRequestQueue name the Apache HTTP classes, which the Android library
     * of this host (Robolectric) lacks.
     */
    private static class UrlNetwork implements Network {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            long start = SystemClock.elapsedRealtime();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    for (int i = 0; field.getKey() != null && i < field.getValue().size(); i++) {
                        headers.add(new Header(field.getKey(), field.getValue().get(i)));
                    }
                }
                connection.disconnect();
                NetworkResponse response = new NetworkResponse(status, body.toByteArray(), false,
                        SystemClock.elapsedRealtime() - start, headers);
                if (status < 200 || status > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
        }
    }
}
