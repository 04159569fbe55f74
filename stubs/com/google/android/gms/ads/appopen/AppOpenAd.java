// Stand-in for the Google Mobile Ads SDK's AppOpenAd: load succeeds (unless the
// MobileAds.failNextLoads test switch is on); show reports shown, then dismissed, on the main looper.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/**
 * Show presents nothing here: it posts shown and then dismissed back to back, and with no callback
 * set it does nothing, where the SDK would still present the ad.
 */
public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
            AppOpenAdLoadCallback callback) {
        MobileAds.answerLoad("AppOpenAd(orientation=" + orientation + ")", adUnitId, request,
                () -> callback.onAdLoaded(new AppOpenAd(adUnitId)),
                callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        Log.i("AdMobStub", "AppOpenAd show adUnitId=" + adUnitId);
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {}

        public void onAdFailedToLoad(LoadAdError error) {}
    }
}
