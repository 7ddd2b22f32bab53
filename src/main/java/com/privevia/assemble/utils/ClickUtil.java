/*
 * Debounces taps with one timestamp shared by all callers.
 */
package com.privevia.assemble.utils;

import android.os.SystemClock;

public class ClickUtil {

    private static final long INTERVAL = 1000;

    // 初值保证第一次点击不算快速点击
    private static long lastClickTime = -INTERVAL;

    /** 距上次有效点击不足 1 秒时返回 true */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        // Only accepted clicks move the timestamp: taps at 0, 600 and 1100 ms give false, true,
        // false.
        lastClickTime = now;
        return false;
    }
}
