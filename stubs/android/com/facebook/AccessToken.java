// Stand-in for the Facebook SDK (sign-in service), written for this project: the signed-in
// account, carrying the profile the sign-in screen handed back.
package com.facebook;

import android.os.Bundle;

public class AccessToken {

    private final Bundle profile;

    public AccessToken(Bundle profile) {
        this.profile = profile;
    }

    Bundle getProfile() {
        return profile;
    }
}
