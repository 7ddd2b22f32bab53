/*
 * Sends every message to the debug log under one fixed tag.
 */
package com.privevia.assemble.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "Assemble";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
