/*
 * Static read and write wrappers over one private preferences file named "equipment", for strings
 * and ints. Each key and its default come from the caller.
 */
package com.gardalor.equipment.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file.
 */
public class MySharedPreference {
    private static SharedPreferences prefs(Context context) {
        // The application context keeps no reference to the caller; Android returns the same
        // cached instance for the same name.
        return context.getApplicationContext().getSharedPreferences("equipment", Context.MODE_PRIVATE);
    }

    public static String get(String key, String def, Context context) {
        return prefs(context).getString(key, def);
    }

    public static void save(String key, String value, Context context) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def, Context context) {
        return prefs(context).getInt(key, def);
    }

    public static void saveInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
