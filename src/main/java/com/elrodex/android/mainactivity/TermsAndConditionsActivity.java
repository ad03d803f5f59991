package com.elrodex.android.mainactivity;

/**
 * The terms and conditions page bundled with the app.
 */
public class TermsAndConditionsActivity extends WebKitActivity {

    @Override
    protected String pageLink() {
        return "file:///android_asset/privacy_policy.html";
    }

    @Override
    protected String pageTitle() {
        return "Terms and Conditions";
    }
}
