/*
 * Wraps one private SharedPreferences file, opened from the application context, behind typed get
 * and put calls. Every write uses apply, so it is queued for disk and returns without waiting.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and session store: one SharedPreferences file behind typed put and get calls.
 */
public final class CounterStore {
    private final SharedPreferences preferences;

    public CounterStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("iti_prefs", Context.MODE_PRIVATE);
    }

    /** A null value leaves the key empty. */
    public void put(String key, String value) {
        if (value == null) {
            // Removing the key lets getString return its null default afterwards.
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void clear() {
        // Removes every key in the file, not only those of one caller.
        preferences.edit().clear().apply();
    }
}
