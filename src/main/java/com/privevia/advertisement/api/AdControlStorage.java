package com.privevia.advertisement.api;

import com.privevia.assemble.utils.SharedPrefs;

/**
 * Ad switch and ad network app ids, kept in SharedPrefs.
 */
public class AdControlStorage {
    private static final String SP_NAME = "sp_ad_control";

    /** Ads are on until a stored flag says otherwise. */
    public static boolean isAdControlOpen() {
        return SharedPrefs.getBoolean(SP_NAME, "ad_control_open", true);
    }

    public static void saveGdtAppId(String appId) {
        SharedPrefs.putString(SP_NAME, "gdt_app_id", appId);
    }

    public static String getGdtAppId() {
        return SharedPrefs.getString(SP_NAME, "gdt_app_id", "");
    }

    public static void saveTtAppId(String appId) {
        SharedPrefs.putString(SP_NAME, "tt_app_id", appId);
    }

    public static String getTtAppId() {
        return SharedPrefs.getString(SP_NAME, "tt_app_id", "");
    }
}
