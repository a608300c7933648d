package com.evvemex.secret.common.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evvemex.secret.app.App;

/**
 * The app's default shared preferences. Getters without a default return 0, false or null for a
 * missing key.
 */
public class PrefStore {

    private PrefStore() {
    }

    /**
     * Looked up on each use (the framework caches it), so it always belongs to the current app
     * context.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.getAppContext());
    }

    private static class SingletonHolder {
        private static final PrefStore instance = new PrefStore();
    }

    public static PrefStore getInstance() {
        return SingletonHolder.instance;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
