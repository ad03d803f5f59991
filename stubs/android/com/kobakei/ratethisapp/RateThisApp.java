// Replacement for the RateThisApp library, written for this project from the app's calls. It counts
// launches (onCreate) and the days since the first one in preferences, and shows a rating dialog
// when the configured days and launches are both reached. "Rate now" opens the store page and
// "No, thanks" stop it for good; "Later" (or backing out of the dialog) starts the count again.
// The app's callback hears each choice; stopRateDialog stops the dialog for good. Nothing shows
// before init has given a Config.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

    private static final String PREFS = "rate_this_app";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_STOPPED = "stopped";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Null until init, so shouldShowRateDialog answers false; the library instead starts with a
     * default Config of 7 days and 10 launches.
     */
    private static Config config;
    private static Callback callback;

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    public static class Config {
        private final int criteriaInstallDays;
        private final int criteriaLaunchTimes;
        private String url;
        private boolean cancelable = true;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }
    }

    public static void init(Config newConfig) {
        config = newConfig;
    }

    public static void setCallback(Callback newCallback) {
        callback = newCallback;
    }

    /**
     * Records one launch; the first one also records the install date.
     */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public static boolean showRateDialogIfNeeded(Context context, int themeId) {
        if (!shouldShowRateDialog(context)) {
            return false;
        }
        showRateDialog(context, themeId);
        return true;
    }

    private static boolean shouldShowRateDialog(Context context) {
        SharedPreferences prefs = prefs(context);
        if (config == null || prefs.getBoolean(KEY_STOPPED, false)) {
            return false;
        }
        long installDate = prefs.getLong(KEY_INSTALL_DATE, 0);
        if (installDate == 0) {
            return false;
        }
        long days = (System.currentTimeMillis() - installDate) / DAY_MILLIS;
        return days >= config.criteriaInstallDays && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= config.criteriaLaunchTimes;
    }

    public static void stopRateDialog(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    private static void showRateDialog(final Context context, int themeId) {
        // Title, message and button labels are fixed English text here, while the library takes
        // them from its string resources or the Config.
        new AlertDialog.Builder(context, themeId)
                .setTitle("Rate this app")
                .setMessage("If you enjoy the app, would you mind taking a moment to rate it?")
                .setCancelable(config.cancelable)
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onYesClicked();
                        }
                        // With no url set, nothing is opened, whereas the library falls back to
                        // the store page of the app's own package.
                        if (config.url != null) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.url)));
                            } catch (ActivityNotFoundException e) {
                                // no app can open the store page
                            }
                        }
                        stopRateDialog(context);
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onNoClicked();
                        }
                        stopRateDialog(context);
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        later(context);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        later(context);
                    }
                })
                .show();
    }

    private static void later(Context context) {
        prefs(context).edit()
                .putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                .putInt(KEY_LAUNCH_TIMES, 0)
                .apply();
        if (callback != null) {
            callback.onCancelClicked();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
