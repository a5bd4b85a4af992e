// Stand-in for the ads SDK's rewarded video: no network and no video shown. loadAd marks it
// loaded and tells the listener; show uses it up and tells the listener it opened, then closed.
package com.google.android.gms.ads.reward;

import android.util.Log;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener rewardedVideoAdListener;
    private boolean loaded;

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return rewardedVideoAdListener;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        rewardedVideoAdListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        if (rewardedVideoAdListener != null) rewardedVideoAdListener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i("Ads", "rewarded video shown");
        if (rewardedVideoAdListener != null) {
            rewardedVideoAdListener.onRewardedVideoAdOpened();
            rewardedVideoAdListener.onRewardedVideoAdClosed();
        }
    }
}
