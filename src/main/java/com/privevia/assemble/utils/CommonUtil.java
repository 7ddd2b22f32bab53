/*
 * Checks mainland mobile numbers and picks a device identifier, trying IMEI first and falling back
 * to ANDROID_ID.
 */
package com.privevia.assemble.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * 13812345678 matches; 12812345678 fails on its second digit and 1381234567 on its length.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 大陆手机号：11 位，1 开头，第二位 3-9 */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /** IMEI（Android 10 起应用不能再读），取不到时用 ANDROID_ID */
    public static String getDeviceId(Context context) {
        String id = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (SecurityException e) {
                LogUtil.log("getDeviceId: " + e.getMessage());
            }
        }
        if (TextUtils.isEmpty(id)) {
            // Also reached when the telephony service is missing or returns an empty id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
