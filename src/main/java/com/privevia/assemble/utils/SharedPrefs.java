/*
 * Reads and writes booleans and strings in named private preference files. Every call goes through
 * the application context from ContextHolder, so that context must be set before the first call.
 */
package com.privevia.assemble.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privevia.assemble.context.ContextHolder;

public class SharedPrefs {

    private static SharedPreferences prefs(String fileName) {
        // Looked up on every call; Android caches one instance per file name.
        return ContextHolder.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String fileName, String key, boolean def) {
        return prefs(fileName).getBoolean(key, def);
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs(fileName).edit().putBoolean(key, value).apply();
    }

    public static String getString(String fileName, String key, String def) {
        return prefs(fileName).getString(key, def);
    }

    public static void putString(String fileName, String key, String value) {
        prefs(fileName).edit().putString(key, value).apply();
    }
}
