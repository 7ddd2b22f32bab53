/*
 * Shows a short toast with the application context from ContextHolder, so no Activity is needed,
 * but that context must already be set.
 */
package com.privevia.assemble.utils;

import android.widget.Toast;

import com.privevia.assemble.context.ContextHolder;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(ContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
