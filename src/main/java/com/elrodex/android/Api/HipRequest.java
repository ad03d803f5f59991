package com.elrodex.android.Api;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * A request that a HipFragment queues: it builds the Volley request, whose errors go to the
 * given listener.
 */
public abstract class HipRequest {

    public abstract Request build(Response.ErrorListener errorListener);
}
