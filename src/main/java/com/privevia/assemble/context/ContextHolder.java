package com.privevia.assemble.context;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own. The Application sets it
 * once at start.
 */
public class ContextHolder {

    private static Context context;

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
