// Stand-in for the Google Mobile Ads SDK's MobileAds: initialization (both forms the callers use)
// and the one place where every stand-in ad load is logged and answered on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

public class MobileAds {
    static final String TAG = "AdMobStub";

    private static int sFailNextLoads;

    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i(TAG, "MobileAds.initialize");
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void initialize(Context context, String appId) {
        Log.i(TAG, "MobileAds.initialize appId=" + appId);
    }

    /**
     * Test switch only (app code never calls it): the next {@code count} ad loads of any kind
     * fail with a LoadAdError; 0 turns it off.
     */
    public static void failNextLoads(int count) {
        sFailNextLoads = Math.max(0, count);
    }

    /**
     * Used by the stand-in ad classes: logs the load, then posts {@code loaded} to the main looper,
     * or {@code failed} with a LoadAdError while the test switch is on.
     */
    public static void answerLoad(String kind, String adUnitId, AdRequest request,
            Runnable loaded, Consumer<LoadAdError> failed) {
        final LoadAdError error = sFailNextLoads > 0 ? new LoadAdError(3, "No ad (test switch)") : null;
        if (error != null) sFailNextLoads--;
        Log.i(TAG, kind + " load adUnitId=" + adUnitId + " extras=" + request.extrasString()
                + (error != null ? " -> fails" : ""));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) loaded.run();
            else failed.accept(error);
        });
    }
}
