// Stand-in for the ByteDance (Pangle) ad SDK, written for this project; does only what its code calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final AdSlot adSlot;
    private RewardAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** Plays the whole video at once: show, complete, reward, close. */
    public void showRewardVideoAd(Activity activity) {
        if (downloadListener != null) {
            TTGlobalAppDownloadController.INSTANCE.addTask(downloadListener);
        }
        final RewardAdInteractionListener l = interactionListener;
        if (l == null) {
            return;
        }
        // No video plays and the activity is ignored, unlike Pangle, which opens a full-screen
        // player; the reward is always verified.
        TTAdSdk.post(() -> {
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName);
            l.onAdClose();
        });
    }
}
