// Stand-in for the Google Mobile Ads SDK's reward listener: the type of the lambda passed to
// RewardedAd.show(Activity, ...).
package com.google.android.gms.ads.rewarded;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
