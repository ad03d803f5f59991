// Stand-in for the Facebook SDK (sign-in service), written for this project: app events are not
// reported anywhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
