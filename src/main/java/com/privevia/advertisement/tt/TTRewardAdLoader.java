/*
 * Loads a rewarded video through the TTAdSdk, shows it as soon as it arrives and reports the
 * outcome to an AdListener. A caller sets the slot id with setAdPosition or setPosition, then
 * calls load. load checks the ad-control gate, builds an AdSlot and creates a fresh TTAdNative
 * from TTAdHelper, which must already be initialized. When the ad arrives it gets interaction and
 * download listeners and is shown on the stored activity. The listener hears onAdFailed for a
 * closed gate or a request error, onAdClosed when the ad closes, and onAdLoaded when the video
 * finishes playing.
 */
package com.privevia.advertisement.tt;

import android.app.Activity;

import com.privevia.advertisement.api.AdControlStorage;
import com.privevia.advertisement.reward.AdListener;
import com.privevia.advertisement.reward.AdLoader;
import com.privevia.advertisement.reward.AdRequest;
import com.privevia.advertisement.reward.RewardVideoAd;
import com.privevia.assemble.utils.LogUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频广告加载
 */
public class TTRewardAdLoader implements AdLoader{
    /**
     * Used both to create the TTAdNative and as the host the ad is shown on.
     */
    private final Activity activity;
    /**
     * Read once at construction and only logged here; the SDK gets its app id from TTAdHelper's
     * configuration.
     */
    private final String appId;
    /**
     * Replaced on every load call.
     */
    private TTAdNative adNative;
    /**
     * Stays null until setAdPosition runs, and is sent unchanged as the slot's code id.
     */
    private String adPosition;

    public TTRewardAdLoader(Activity activity){
        this.activity = activity;
        this.appId = RewardVideoAd.getTtAppId();
        LogUtil.log("loading TT ad appId: "+appId);
    }

    /**
     * 设置广告位
     */
    public TTRewardAdLoader setAdPosition(String adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    /**
     * 加载激励视频广告
     *
     * @param request  广告请求（用户 ID 等）；
     * @param listener 广告事件监听器
     */
    @Override
    public void load(final AdRequest request, final AdListener listener) {
        // When ad control is off, the listener hears onAdFailed and nothing loads.
        if (!AdControlStorage.isAdControlOpen()){
            LogUtil.log( "ad control is not open");
            if (listener != null) {
                listener.onAdFailed("ad control is not open");
            }
            return;
        }

        // From here on request must be non-null, since its getters fill the slot; listener may be
        // null and is checked before each use.
        LogUtil.log(   "loadRewardVideoAd ad position:"+ adPosition);

        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPosition) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(request.getAdPosition()) //奖励的名称
                .setRewardAmount(request.getAdType())  //奖励的数量
                //标识应用侧唯一用户
                .setUserID(request.getRequestId())
                .setOrientation(1) //设置期望视频播放的方向
                .build();

        //step4:创建广告请求，调用loadRewardVideoAd请求广告
        adNative = TTAdHelper.getAdManager().createAdNative(activity);
        // Results come back through this callback object, not as a return value of load.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            //请求广告失败
            @Override
            public void onError(int code, String message) {
                LogUtil.log(  "onError code:" + code + ", msg:" + message);
                // For example, code 5 with message "x" reaches the listener as "onError code:5,
                // msg:x".
                if (listener != null) {
                    listener.onAdFailed("onError code:" + code+ ", msg:" + message);
                }
            }

            //广告物料加载完成的回调
            @Override
            public void onRewardVideoCached() {
                // Only logged; playback is started from onRewardVideoAdLoad, not from this notice.
                LogUtil.log(  "onRewardVideoCached ");
            }

            //视频广告的素材加载完毕，设置监听后直接播放
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtil.log(  "onRewardVideoAdLoad ");
                // Kept in a field that each successful load overwrites.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtil.log(  "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.log(  "onAdVideoBarClick");
                    }

                    //视频广告关闭时获取
                    @Override
                    public void onAdClose() {
                        LogUtil.log(  "onAdClose");
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    //视频广告播放完成时回调此方法
                    @Override
                    public void onVideoComplete() {
                        LogUtil.log(  "onVideoComplete");
                        // The end of playback is what the listener receives as onAdLoaded; skips
                        // and reward verification are only logged and never forwarded.
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        LogUtil.log(  "onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        LogUtil.log(  "onRewardVerify rewardVerify：" + rewardVerify + "，rewardAmount：" + rewardAmount + "，rewardName：" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtil.log(  "onSkippedVideo");
                    }

                });
                // Download progress for any app the ad offers is only logged here.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LogUtil.log(  "onIdle");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.log(  "onDownloadActive totalBytes:" + totalBytes + ",currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.log(  "onDownloadPaused totalBytes:" + totalBytes + ",currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.log(  "onDownloadFailed totalBytes:" + totalBytes + ",currBytes:" + currBytes + ",fileName:" + fileName + ",appName:" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.log(  "onDownloadFinished totalBytes:" + totalBytes + ",fileName:" + fileName + ",appName:" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtil.log(  "onInstalled fileName:" + fileName + ",appName:" + appName);
                    }
                });
                // The ad is shown right after its listeners are attached, so a caller cannot delay
                // display once load has been called.
                rewardVideoAd.showRewardVideoAd(activity);
            }
        });

    }

    private TTRewardVideoAd rewardVideoAd;

    @Override
    public AdLoader setPosition(String adPosition) {
        // Delegates to setAdPosition, so callers using the AdLoader interface get this same loader
        // back for chaining.
        return this.setAdPosition(adPosition);
    }
}
