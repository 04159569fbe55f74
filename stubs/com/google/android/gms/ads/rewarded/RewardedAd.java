// Stand-in for the Google Mobile Ads SDK's RewardedAd, in both APIs the callers use: the older
// object API (new RewardedAd, loadAd, isLoaded, show with a RewardedAdCallback) and the newer static
// load with a FullScreenContentCallback and a reward listener. Loads succeed (unless the
// MobileAds.failNextLoads test switch is on); a show reports opened/shown, the paid event, the
// reward (unless the closeNextShowEarly test switch is on), then closed/dismissed, all on the main
// looper. A shown ad is no longer loaded.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;

public class RewardedAd {
    private static final String TAG = "AdMobStub";

    private static boolean sCloseNextShowEarly;

    private final String adUnitId;
    private boolean loaded;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Test switch only (app code never calls it): the user closes the next show before the reward. */
    public static void closeNextShowEarly() {
        sCloseNextShowEarly = true;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback callback) {
        new RewardedAd(context, adUnitId).loadAd(request, callback);
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.answerLoad("RewardedAd", adUnitId, request,
                () -> {
                    loaded = true;
                    callback.onAdLoaded(this);
                },
                callback::onAdFailedToLoad);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Log.i(TAG, "RewardedAd show adUnitId=" + adUnitId);
        loaded = false;
        final FullScreenContentCallback callback = fullScreenContentCallback;
        final boolean reward = takeReward();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onAdShowedFullScreenContent();
            reportPaidEvent();
            if (reward) rewardListener.onUserEarnedReward(new RewardItem());
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        Log.i(TAG, "RewardedAd show (RewardedAdCallback) adUnitId=" + adUnitId);
        loaded = false;
        final boolean reward = takeReward();
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onRewardedAdOpened();
            reportPaidEvent();
            if (reward) callback.onUserEarnedReward(new RewardItem());
            callback.onRewardedAdClosed();
        });
    }

    private static boolean takeReward() {
        boolean reward = !sCloseNextShowEarly;
        sCloseNextShowEarly = false;
        return reward;
    }

    private void reportPaidEvent() {
        if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(new AdValue(1500, "USD", 1));
    }
}
