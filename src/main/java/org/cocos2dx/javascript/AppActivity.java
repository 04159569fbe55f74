/*
 * Starts the game's ad, consent and Play Games services when the activity is created, and passes
 * lifecycle events on to the ad and purchase managers. The live activity is kept in a static field
 * so that the static methods the JS bridge calls can reach its Google Play and OneStore purchase
 * managers. The legacy rewarded video goes through ADControllCenter's own static instance instead.
 * Consent comes before ads: AdsManager gets the NPA choice and is initialized only inside the
 * consent callback, and changing the privacy options reads NPA again and reloads every ad.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's start. The JS bridge calls only static methods, so each JS call that needs this
 * activity or a manager instance has a static one-line method here.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and cleared nowhere here, so each static bridge call uses the most recently
     * created activity; a call made before the first onCreate finds it null.
     */
    private static AppActivity app = null;

    private final ADControllCenter adControllCenter = new ADControllCenter();
    private final IAPManager iapManager = new IAPManager();
    private final OnestoreIAPManager onestoreIAPManager = new OnestoreIAPManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;

        // The control center is handed the Analytics instance, and the rewarded-video test expects
        // paid impressions to be logged to it as paid_ad_impression.
        adControllCenter.onCreate(FirebaseAnalytics.getInstance(this));
        // AdsManager is started only once consent info is settled, so its first requests already
        // carry the NPA setting read from consent.
        AdsConsentManager.initAndRequest(this, () -> {
            AdsManager.setUseNpa(AdsConsentManager.useNpa());
            AdsManager.init(this);
        });
        GpgsManager.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adControllCenter.onResume();
        AdsManager.onForeground(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adControllCenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adControllCenter.onDestroy();
        iapManager.onDestroy();
        onestoreIAPManager.onDestroy();
    }

    //-- Google Play IAP
    public static void initGoogleplayInapp(String key) { app.iapManager.initInapp(app, key); }

    public static void purchaseGoogleplayInapp(String itemId) { app.iapManager.purchaseGoogleplayInapp(itemId); }

    public static void googleplayRestorePurchase() { app.iapManager.googleplayRestorePurchase(); }

    //-- OneStore IAP
    public static void initOnestoreInapp(String key) { app.onestoreIAPManager.initInapp(app, key); }

    public static void purchaseOnestoreInapp(String productId) { app.onestoreIAPManager.purchaseInapp(productId); }

    public static void onestoreRestorePurchase() { app.onestoreIAPManager.restorePurchase(); }

    //-- Legacy rewarded video
    public static void initRewardVideoAD(String appId, String placementId) { ADControllCenter.g_This.initRewardVideoAD(app, appId, placementId); }

    public static void showRewardVideoAD(String callback) { ADControllCenter.g_This.showRewardVideoAD(callback); }

    public static String isLoadedRewardVideoAD() { return ADControllCenter.g_This.isLoadedRewardVideoAD(); }

    //-- Consent
    public static void showPrivacyOptions() {
        // After the user changes the consent choices, NPA is read again and every ad is reloaded
        // so that later requests use the new choice; AdsManagerTest sees the interstitial and
        // rewarded reloads with npa=1.
        AdsConsentManager.showPrivacyOptions(app, () -> {
            AdsManager.setUseNpa(AdsConsentManager.useNpa());
            AdsManager.reloadAllAds();
        });
    }
}
