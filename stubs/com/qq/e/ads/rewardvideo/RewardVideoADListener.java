// Stand-in for the Tencent GDT ad SDK, written for this project; does only what its code calls.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onADShow();

    void onReward();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
