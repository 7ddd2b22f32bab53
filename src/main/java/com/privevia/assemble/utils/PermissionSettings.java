/*
 * Checks two settings the user must grant, notifications and writing system settings, and opens
 * the screens where they can be turned on. Every open method builds an Intent and passes it to
 * start. start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, so the screens can
 * also be opened from an application or service context.
 */
package com.privevia.assemble.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/** 系统设置里需要用户手动打开的权限 */
public class PermissionSettings {

    public static boolean isToastEnabled(Context context) {
        // The result depends only on whether the app's notifications are switched on.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isWriteSettingsGranted(Context context) {
        // Below API 23 there is no runtime grant for writing settings, so it always counts as
        // granted there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /** 应用通知设置页，8.0 以下打开应用详情页 */
    public static void openToastSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // EXTRA_APP_PACKAGE tells the notification page which app to show.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            start(context, intent);
        } else {
            openBackgroundShow(context, context.getPackageName());
        }
    }

    public static void openWriteSettings(Context context) {
        // The package: Uri opens this app's own page instead of the full list of apps.
        start(context, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    public static void openNotificationListenerSettings(Context context) {
        start(context, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /** pkg 的应用详情页 */
    public static void openBackgroundShow(Context context, String pkg) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + pkg)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no screen handles the intent, the caller gets an ActivityNotFoundException.
        context.startActivity(intent);
    }
}
