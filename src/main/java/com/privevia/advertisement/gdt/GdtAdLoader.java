/*
 * Loads a rewarded video through the GDT SDK, plays it as soon as it has loaded, and reports to
 * the caller's AdListener. The constructor reads the app id once, and load passes whatever
 * position setAdPosition or setPosition last stored. load first checks the stored ad switch and
 * fails at once when it is off. Otherwise it creates a RewardVideoAD whose callbacks show the ad
 * on load and turn video completion, close and error into listener calls. Each load replaces the
 * ad kept in the field.
 */
package com.privevia.advertisement.gdt;

import android.app.Activity;

import com.privevia.advertisement.api.AdControlStorage;
import com.privevia.advertisement.reward.AdListener;
import com.privevia.advertisement.reward.AdLoader;
import com.privevia.advertisement.reward.AdRequest;
import com.privevia.advertisement.reward.RewardVideoAd;
import com.privevia.assemble.utils.LogUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通激励视频广告加载
 */
public class GdtAdLoader implements AdLoader {
    private final Activity activity;
    private final String appId;
    private String adPosition;
    /** The most recently loaded ad; a later load replaces it. */
    private RewardVideoAD rewardVideoAD;

    public GdtAdLoader(Activity activity) {
        this.activity = activity;
        // The id is fixed for the life of this loader, because the field is final.
        this.appId = RewardVideoAd.getGdtAppId();
        LogUtil.log("loading GDT ad appId: " + appId);
    }

    /**
     * 设置广告位
     */
    public GdtAdLoader setAdPosition(String adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    /**
     * 加载激励视频广告，加载完成后直接播放
     */
    @Override
    public void load(AdRequest request, final AdListener listener) {
        // When the switch is off, no SDK object is made and the listener gets onAdFailed; with a
        // null listener the method just returns.
        if (!AdControlStorage.isAdControlOpen()) {
            LogUtil.log("ad control is not open");
            if (listener != null) {
                listener.onAdFailed("ad control is not open");
            }
            return;
        }
        LogUtil.log("loadRewardVideoAd ad position:" + adPosition);
        // Assigning the field before loadAD runs is what lets onADLoad reach the ad through
        // rewardVideoAD.
        rewardVideoAD = new RewardVideoAD(activity, appId, adPosition, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtil.log("onADLoad");
                // Shows the ad held in the field, which is this load's ad unless a later load has
                // replaced it.
                rewardVideoAD.showAD();
            }

            @Override
            public void onADShow() {
                LogUtil.log("onADShow");
            }

            @Override
            public void onReward() {
                LogUtil.log("onReward");
            }

            //视频播放完成，与头条一样在此回调 onAdLoaded
            @Override
            public void onVideoComplete() {
                LogUtil.log("onVideoComplete");
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onADClose() {
                LogUtil.log("onADClose");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onError(AdError error) {
                LogUtil.log("onError code:" + error.getErrorCode() + ", msg:" + error.getErrorMsg());
                if (listener != null) {
                    // The listener gets the same code-and-message text that is logged.
                    listener.onAdFailed("onError code:" + error.getErrorCode() + ", msg:" + error.getErrorMsg());
                }
            }
        });
        // Loading starts only after the field is set, which onADLoad relies on.
        rewardVideoAD.loadAD();
    }

    @Override
    public AdLoader setPosition(String adPosition) {
        return this.setAdPosition(adPosition);
    }
}
