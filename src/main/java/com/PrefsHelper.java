package com;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own shared preferences, such as the launch counter "ads" that MainActivity keeps.
 */
public class PrefsHelper {
    public SharedPreferences preferences;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written reads as 0.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
}
