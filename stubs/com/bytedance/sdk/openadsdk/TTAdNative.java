// Stand-in for the ByteDance (Pangle) ad SDK, written for this project; does only what its code calls.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTAdNative {
    private static final int ERROR_NO_APP_ID = 1001;
    private static final int ERROR_NO_CODE_ID = 1002;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    private final String appId;

    TTAdNative(String appId) {
        this.appId = appId;
    }

    /**
     * Fetches nothing, unlike the Pangle SDK, which requests the ad over the network; with both
     * ids set it always reports success.
     */
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onError(ERROR_NO_APP_ID, "app id is empty");
            } else if (TextUtils.isEmpty(adSlot.codeId)) {
                listener.onError(ERROR_NO_CODE_ID, "code id is empty");
            } else {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }
}
