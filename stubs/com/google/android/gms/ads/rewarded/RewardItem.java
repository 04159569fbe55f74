// Stand-in for the Google Mobile Ads SDK's RewardItem: the reward a shown rewarded ad grants; the
// callers read nothing from it.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    RewardItem() {}
}
