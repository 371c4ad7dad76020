/*
 * Loads rewarded video ads. Each laodAdWithCallback call replaces the held GMRewardAd with a new
 * one for the given unit id, builds a slot from the app's fixed user id and the caller's
 * orientation, and reports to the callback given at construction. getGMRewardAd returns the latest
 * instance, which is null before the first load.
 */
package com.test.ad.sjymr.manager;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.test.ad.sjymr.AppConst;

/**
 * 激励视频的加载：每次加载都新建一个 GMRewardAd
 */
public class AdRewardManager {

    private final Activity mActivity;
    private final GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;
    /**
     * Replaced on every load, so an instance returned earlier is no longer the one this manager
     * holds.
     */
    private GMRewardAd mGMRewardAd;

    public AdRewardManager(Activity activity, GMRewardedAdLoadCallback callback) {
        mActivity = activity;
        mGMRewardedAdLoadCallback = callback;
    }

    public GMRewardAd getGMRewardAd() {
        return mGMRewardAd;
    }

    public void laodAdWithCallback(String adUnitId, int orientation) {
        mGMRewardAd = new GMRewardAd(mActivity, adUnitId);
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setUserID(AppConst.USER_ID)
                .setOrientation(orientation)
                .build();
        // mGMRewardAd is assigned before loadAd, so a callback that calls getGMRewardAd sees this
        // new instance.
        mGMRewardAd.loadAd(adSlot, mGMRewardedAdLoadCallback);
    }
}
