/*
 * Opens the system chooser to share plain text, with title shown as the chooser's heading.
 */
package com.privevia.assemble.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ShareUtil {

    public static void shareText(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        // The flag goes on the chooser, because the chooser is the intent actually started.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
