// Stand-in for the ads SDK's reward, handed to onRewarded, which this stand-in never calls.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
