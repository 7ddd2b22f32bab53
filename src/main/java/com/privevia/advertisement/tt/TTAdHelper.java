/*
 * Sets up the TTAdSdk once per process and hands out its ad manager, but refuses to hand it out
 * before setup has run.
 */
package com.privevia.advertisement.tt;

import android.content.Context;

import com.privevia.advertisement.AdResources;
import com.privevia.advertisement.reward.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdHelper {
    /**
     * Set only after TTAdSdk.init returns, so it both gates getAdManager and turns repeat init
     * calls into no-ops.
     */
    private static boolean initialized;

    /**
     * 获取 Ad 管理器对象
     */
    public static TTAdManager getAdManager() {
        // The reward loader and the download service both reach the SDK through here, so init must
        // have run first or they get this exception.
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context){
        initSdk(context);
    }

    //step2:初始化SDK，只执行一次
    private static void initSdk(Context context) {
        // A second call, even with another Context, keeps the first configuration.
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    /**
     * The app id comes from RewardVideoAd and the app name from the host's string resource, so
     * both must be available when init runs.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(RewardVideoAd.getTtAppId())
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(context.getString(AdResources.StringRes.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //关闭调试日志
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build();
    }
}
