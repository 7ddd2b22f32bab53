/*
 * Reads the app's label, package name, version name and channel meta-data from the PackageManager.
 * Version and channel return empty strings instead of nulls or errors.
 */
package com.privevia.assemble.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DeviceUtil {

    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when the app has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** versionName，取不到时返回 "" */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 渠道号，读 meta-data "CHANNEL"，没有时返回 "" */
    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A numeric manifest value arrives as an Integer, not a String, so String.valueOf is
            // used instead of a string cast.
            Object channel = meta == null ? null : meta.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
