// Stand-in for the Google Mobile Ads SDK's InterstitialAd: load succeeds (unless the
// MobileAds.failNextLoads test switch is on); show reports shown, then dismissed, on the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

/**
 * Show presents nothing: it posts shown and then dismissed at once, and without a callback it does
 * nothing, though the SDK would still show the ad.
 */
public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        MobileAds.answerLoad("InterstitialAd", adUnitId, request,
                () -> callback.onAdLoaded(new InterstitialAd(adUnitId)),
                callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        Log.i("AdMobStub", "InterstitialAd show adUnitId=" + adUnitId);
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
