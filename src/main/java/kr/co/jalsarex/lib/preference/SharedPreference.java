package kr.co.jalsarex.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored strings and booleans, read and written by key.
 */
public class SharedPreference {

    private static SharedPreferences preferences(Context ctx) {
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * @return the stored string, or "" when the key holds none
     */
    public static String getString(Context ctx, String key) {
        return preferences(ctx).getString(key, "");
    }

    /**
     * @return the stored boolean, or false when the key holds none
     */
    public static boolean getBoolean(Context ctx, String key) {
        return preferences(ctx).getBoolean(key, false);
    }

    /**
     * Stores value under key; a null value clears the key.
     */
    public static void put(Context ctx, String key, String value) {
        if (value == null)
            preferences(ctx).edit().remove(key).apply();
        else
            preferences(ctx).edit().putString(key, value).apply();
    }

    public static void put(Context ctx, String key, boolean value) {
        preferences(ctx).edit().putBoolean(key, value).apply();
    }
}
