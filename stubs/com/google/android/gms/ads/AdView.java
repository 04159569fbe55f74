// Stand-in for the Google Mobile Ads SDK's AdView: a real (empty) View whose loadAd tells its
// AdListener on the main looper; after destroy() it answers nothing. As in the SDK, the ad size can
// be set only once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        Log.i(MobileAds.TAG, "AdView.setAdSize " + adSize);
        if (this.adSize != null) throw new IllegalStateException("The ad size can only be set once on AdView.");
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answerLoad("AdView(" + adSize + ")", adUnitId, request,
                () -> {
                    if (!destroyed && adListener != null) adListener.onAdLoaded();
                },
                error -> {
                    if (!destroyed && adListener != null) adListener.onAdFailedToLoad(error);
                });
    }

    public void destroy() {
        Log.i(MobileAds.TAG, "AdView.destroy adUnitId=" + adUnitId);
        destroyed = true;
    }
}
