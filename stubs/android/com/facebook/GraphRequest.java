// Stand-in for the Facebook SDK (sign-in service), written for this project. newMeRequest answers
// with the profile the access token carries (the fields asked for in "fields"), on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, whereas the SDK's executeAsync returns a GraphRequestAsyncTask; a
     * JSONException here is thrown at once as FacebookException instead of reaching the callback
     * through GraphResponse's error.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        Bundle profile = accessToken.getProfile();
        String fields = parameters.getString("fields", "id");
        try {
            for (String field : fields.split(",")) {
                String value = profile.getString(field.trim());
                if (value != null) {
                    me.put(field.trim(), value);
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
