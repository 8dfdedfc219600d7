/*
 * Reads and writes string settings in one private SharedPreferences file. apply writes to disk in
 * the background, but getValue sees the new value at once. The instance holds no state, so any
 * Context of the app reaches the same file.
 */
package com.fenvedex.Utility;

import android.content.Context;

public class Prefs {

    private static final String PREFS_NAME = "app_prefs";
    private static final Prefs instance = new Prefs();

    public static Prefs getPrefInstance() {
        return instance;
    }

    public String getValue(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void setValue(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
