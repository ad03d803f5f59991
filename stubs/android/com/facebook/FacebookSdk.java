// Stand-in for the Facebook SDK (sign-in service), written for this project: only the members the
// app calls. Nothing here reaches Facebook.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
