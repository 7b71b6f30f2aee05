/*
 * Static helpers read and write the app-wide user_defaults preferences. A missing key reads as
 * null for strings and 0 for integers.
 */
package com.dormetor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user defaults: one SharedPreferences file for the whole app.
 */
public class Utils {

    private static final String USER_DEFAULTS = "user_defaults";

    private static SharedPreferences userDefaults(Context context) {
        return context.getSharedPreferences(USER_DEFAULTS, Context.MODE_PRIVATE);
    }

    public static String getFromUserDefaults(Context context, String key) {
        return userDefaults(context).getString(key, null);
    }

    public static int getIntegerFromUserDefaults(Context context, String key) {
        return userDefaults(context).getInt(key, 0);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value) {
        // apply updates memory at once and writes to disk later, so a read right after it sees the
        // new value.
        userDefaults(context).edit().putInt(key, value).apply();
    }
}
