package com.privevia.biz_base.appconfig;

import com.privevia.assemble.utils.SharedPrefs;

/**
 * Flags from the app config, kept in SharedPrefs.
 */
public class AppConfigManager {

    /** GDT ads stay off until the config turns them on. */
    public static boolean isGdtAdEnabled() {
        return SharedPrefs.getBoolean("sp_app_config", "gdt_ad_enabled", false);
    }
}
