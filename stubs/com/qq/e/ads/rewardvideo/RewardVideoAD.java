// Stand-in for the Tencent GDT ad SDK, written for this project; does only what its code calls.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private static final int ERROR_NO_APP_ID = 2001;
    private static final int ERROR_NO_POS_ID = 2002;

    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onError(new AdError(ERROR_NO_APP_ID, "app id is empty"));
            } else if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(ERROR_NO_POS_ID, "position id is empty"));
            } else {
                listener.onADLoad();
            }
        });
    }

    /** Plays the whole video at once: show, complete, reward, close. */
    public void showAD() {
        // No player opens, unlike the GDT SDK, which shows the video full screen; the listener
        // gets the whole sequence at once.
        post(() -> {
            listener.onADShow();
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
