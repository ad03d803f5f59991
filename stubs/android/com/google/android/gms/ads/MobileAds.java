// Stand-in for Google Mobile Ads (an ad service), written for this project: nothing is initialised
// and nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
