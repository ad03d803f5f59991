package com.elrodex.android.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (token, login flag, the post being viewed...). getString gives "" and
 * the numbers 0 and false when a key was never saved.
 */
public class SharedPrefUtil {

    private static final String PREFS_NAME = "elrodex_prefs";
    private static SharedPrefUtil instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SharedPrefUtil(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per running application; a new application gets a new one.
     */
    public static synchronized SharedPrefUtil getInstance() {
        MyApplication application = MyApplication.getInstance();
        if (instance == null || instance.context != application) {
            instance = new SharedPrefUtil(application);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getAuthToken() {
        return getString("authToken");
    }
}
