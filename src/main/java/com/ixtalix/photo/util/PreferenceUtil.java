/*
 * Reads and writes string values in one private shared preferences file named "key_laipai", used
 * by all three methods.
 */
package com.ixtalix.photo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtil {

    public static String getPreference(Context context, String key) {
        // Returns null when the key is absent.
        return context.getSharedPreferences("key_laipai",
                Context.MODE_PRIVATE).getString(key, null);
    }

    public static void clearPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "key_laipai", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

    public static void putPreference(Context context, String key, String value) {
        Editor editor = context.getSharedPreferences(
                "key_laipai", Context.MODE_PRIVATE).edit();
        editor.putString(key, value).commit();
    }
}
