// Stand-in for the ByteDance (Pangle) ad SDK, written for this project; does only what its code calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    private final String appId;

    TTAdManager(String appId) {
        this.appId = appId;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(appId);
    }

    public TTGlobalAppDownloadController getGlobalAppDownloadController(Context context) {
        return TTGlobalAppDownloadController.INSTANCE;
    }
}
