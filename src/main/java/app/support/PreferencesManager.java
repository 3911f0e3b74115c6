/*
 * Keeps one process-wide wrapper around the default SharedPreferences, created by the first
 * getInstance call and reused after that. Reads go straight to SharedPreferences with the caller's
 * default, except getStringSet, which defaults to an empty set. Every write uses its own editor
 * and apply(), so reads see the new value at once while the disk write happens in the background.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class PreferencesManager {

    /**
     * The context passed to the first getInstance call decides which preferences back every later
     * call; SoundPlayer passes the application context.
     */
    private static PreferencesManager instance;
    private SharedPreferences preferences;

    private PreferencesManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Returns a new empty HashSet when the key is missing, never null.
     */
    public Set<String> getStringSet(String key) {
        return preferences.getStringSet(key, new HashSet<>());
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Reads the set, copies it, adds the value and writes it back. For example, {"a"} plus "b"
     * stores {"a","b"}, and adding a value already present stores an unchanged set.
     */
    public void putStringIntoSet(String key, String value) {
        // copy, since the set returned by SharedPreferences must not be modified
        Set<String> stringSet = new HashSet<>(getStringSet(key));
        stringSet.add(value);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet(key, stringSet);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
