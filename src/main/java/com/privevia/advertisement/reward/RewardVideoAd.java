/*
 * Loads a rewarded video ad from one of two networks, gdt or tt, and tries the other network once
 * when the first load fails. A static init stores both app ids and sets up the tt helper. Each
 * instance then takes an Activity, one or two positions through chained setters, and a load call.
 * load checks the stored ad-control flag and lets createAdLoader pick the first network, based on
 * which positions are set and on useGdtAd. It wraps the caller's listener, which may be null, so
 * that success, close and the final failure reach it.
 */
package com.privevia.advertisement.reward;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.privevia.advertisement.api.AdControlStorage;
import com.privevia.advertisement.gdt.GdtAdLoader;
import com.privevia.advertisement.tt.TTAdHelper;
import com.privevia.advertisement.tt.TTRewardAdLoader;
import com.privevia.assemble.utils.LogUtil;
import com.privevia.assemble.permission.PermissionHelper;
import com.privevia.biz_base.appconfig.AppConfigManager;

public class RewardVideoAd {

    /**
     * Both ids are static, so every instance shares the values passed to the most recent init
     * call.
     */
    private static String gdtAppId;
    private static String ttAppId;
    public static void init(Context context, String gdtAppId, String ttAppId) {
        RewardVideoAd.gdtAppId = gdtAppId;
        RewardVideoAd.ttAppId = ttAppId;
        // The tt id goes into the slot that saveGdtAppId writes, and the gdt id into the other
        // slot. The getters read those slots the same crossed way, so each fallback returns the id
        // originally given for it. Changing only one side would swap the two ids.
        AdControlStorage.saveGdtAppId(ttAppId);
        AdControlStorage.saveTtAppId(RewardVideoAd.gdtAppId);


        //头条初始化
        TTAdHelper.init(context);
    }

    public static String getGdtAppId() {
        // A null or empty field falls back to storage. For example, after init(ctx, "g", "t"),
        // storage holds "g" in the slot getTtAppId reads, so this still returns "g".
        return TextUtils.isEmpty(gdtAppId)?(AdControlStorage.getTtAppId()):(gdtAppId);
    }

    public static String getTtAppId() {
        return TextUtils.isEmpty(ttAppId)?(AdControlStorage.getGdtAppId()):(ttAppId);
    }


    /**
     * Used to build both loaders, including the fallback, and for the permission check in
     * useGdtAd.
     */
    private Activity activity;
    public RewardVideoAd(Activity context) {
        activity = context;
    }


    /**
     * Null or empty means gdt is not configured for this instance; createAdLoader tests it with
     * TextUtils.isEmpty.
     */
    private String gdtPosition;
    public RewardVideoAd setGdtPosition(String gdtPos) {
        gdtPosition = gdtPos;
        return this;
    }

    /**
     * Null or empty means tt is not configured for this instance; createAdLoader tests it with
     * TextUtils.isEmpty.
     */
    private String ttPosition;
    public RewardVideoAd setTtPosition(String ttPos) {
        ttPosition = ttPos;
        return this;
    }

    /**
     * Replaced on every load call, and holds only the first-choice loader.
     */
    private AdLoader adLoader;
    /**
     * When ad control is closed the listener hears onAdFailed. With no position set this returns
     * without calling the listener, so the caller gets no onAdFailed.
     */
    public void load(AdRequest request, final AdListener listener) {
        // The flag is read from storage on every call, so a change to it takes effect on the next
        // load.
        if(!AdControlStorage.isAdControlOpen()){
            LogUtil.log("ad control is not open");
            if (listener != null)
                listener.onAdFailed("ad control is not open");
            return;
        }
        adLoader = createAdLoader();
        if(adLoader==null){
            LogUtil.log("adLoader is null");
            return;
        }
        LogUtil.log("loadRewardVideoAd...");
        // createAdLoader only ever yields these two types, so exactly one branch runs for any
        // non-null loader.
        if(adLoader instanceof GdtAdLoader){
            LogUtil.log("loadRewardVideoAd this is a gdt ad");
            // The primary load uses the gdt position as it stands now. The fallback below instead
            // reads the ttPosition field when the failure callback runs, so calling setTtPosition
            // in between changes where the fallback loads.
            final String showRewardPos = gdtPosition;
            LogUtil.log("loadRewardVideoAd ad position : " + showRewardPos);
            adLoader.setPosition(showRewardPos).load(request, new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (listener != null)
                        listener.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    if (listener != null)
                        listener.onAdClosed();
                }

                @Override
                public void onAdFailed(String failMessage) {
                    LogUtil.log("gdt ad load fail:"+failMessage);
                    LogUtil.log("提高广告填充率 加载tt广告");
                    // Fallback is a fresh loader with the tt position and the same request. It
                    // does not replace adLoader, and its failure ends the chain with no further
                    // retry.
                    new TTRewardAdLoader(activity)
                            .setAdPosition(ttPosition)
                            .load(request, new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    if (listener != null)
                                        listener.onAdLoaded();
                                }

                                @Override
                                public void onAdClosed() {
                                    if (listener != null)
                                        listener.onAdClosed();
                                }

                                @Override
                                public void onAdFailed(String failMessage) {
                                    if (listener != null)
                                        listener.onAdFailed(failMessage);
                                }
                            });


                }
            });
        }else if(adLoader instanceof TTRewardAdLoader){
            LogUtil.log("loadRewardVideoAd this is a tt ad");
            final String showRewardPos = ttPosition;
            LogUtil.log("loadRewardVideoAd ad position : " + showRewardPos);
            // Mirror of the gdt branch. On a tt failure a new GdtAdLoader is tried, with
            // gdtPosition read at failure time, and its failure goes straight to the caller.
            adLoader.setPosition(showRewardPos).load(request, new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (listener != null)
                        listener.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    if (listener != null)
                        listener.onAdClosed();
                }

                @Override
                public void onAdFailed(String failMessage) {
                    LogUtil.log("tt ad load fail:"+failMessage);
                    LogUtil.log("提高广告填充率 加载gdt广告");
                    new GdtAdLoader(activity)
                            .setAdPosition(gdtPosition)
                            .load(request, new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    if (listener != null)
                                        listener.onAdLoaded();
                                }

                                @Override
                                public void onAdClosed() {
                                    if (listener != null)
                                        listener.onAdClosed();
                                }

                                @Override
                                public void onAdFailed(String failMessage) {
                                    if (listener != null)
                                        listener.onAdFailed(failMessage);
                                }
                            });
                }
            });
        }

    }


    private AdLoader createAdLoader() {
        LogUtil.log("createAdLoader ttPosition:"+ttPosition
                +",gdtPosition:"+gdtPosition);
         // Stays null when both positions are null or empty, because none of the three conditions
         // below matches.
         AdLoader loader = null;
        // When both positions are set, useGdtAd decides. For example, with both set and useGdtAd
        // false, tt loads first and gdt is the fallback.
        if (!TextUtils.isEmpty(ttPosition)
                && !TextUtils.isEmpty(gdtPosition)) {
            if(useGdtAd()) {
                loader = new GdtAdLoader(this.activity);
                LogUtil.log("广点通广告");
            } else {
                loader = new TTRewardAdLoader(this.activity);
                LogUtil.log("头条广告");
            }
        } else if (TextUtils.isEmpty(ttPosition)
                && !TextUtils.isEmpty(gdtPosition)) {
            loader = new GdtAdLoader(activity);
            LogUtil.log("广点通广告2");
        } else if (!TextUtils.isEmpty(ttPosition)
                && TextUtils.isEmpty(gdtPosition)) {
            loader = new TTRewardAdLoader(activity);
            LogUtil.log("头条广告2");
        }
        return loader;
    }

    /**
     * Returns true only when the config enables gdt and, on Android 6.0 (M) and later, all three
     * listed permissions are granted. Below M the permissions are not checked.
     */
    boolean useGdtAd() {
        boolean configOpen = AppConfigManager.isGdtAdEnabled();
        // For example, with the config on, API level 28 and location denied, the method returns
        // false and tt is used first.
        if (configOpen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !PermissionHelper.hasAllPermissions(activity,
                new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            LogUtil.log("广点通广告,但权限未给，头条广告作为兜底方案生效");
            return false;
        }
        return configOpen;
    }



}
