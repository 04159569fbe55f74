/*
 * Drives AdsManager through launches of AppActivity and its static calls, and checks the JS events
 * it sends and the ad loads logged under AdMobStub. Helpers build the expected onAdsEvent script
 * for each event, pick out the logged loads of one kind and find the banner among the content
 * view's children. Tests that depend on time move the clock with idleFor; each one sets its own
 * minimum gap and first waits past any gap that an earlier show may have started.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestSupport.idle;
import static org.cocos2dx.javascript.TestSupport.idleFor;
import static org.cocos2dx.javascript.TestSupport.js;
import static org.cocos2dx.javascript.TestSupport.launch;
import static org.cocos2dx.javascript.TestSupport.logged;
import static org.cocos2dx.javascript.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Consent and NPA, rewarded, interstitial, banner and app-open ads. AdsManager's state is
 * static and outlives each test while the clock restarts, so each test puts its ads there itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * The SharedPreferences key read for ad consent; each case writes it before launch, so the
     * start-up consent step reads the new value.
     */
    private static final String TCF = "IABTCF_PurposeConsents";

    /**
     * failNextLoads is a shared count, so resetting it keeps unused failures from reaching the
     * next test.
     */
    @After
    public void resetLoads() {
        MobileAds.failNextLoads(0);
    }

    @Test
    public void consentAtStartDecidesNpaForEveryRequest() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Each case pairs a stored consent string with the extras that every load must end with:
        // only 1111 gives none, while 1110, an empty string and a missing key each give npa=1.
        String[][] cases = {{"1111", "{}"}, {"1110", "{npa=1}"}, {"", "{npa=1}"}, {null, "{npa=1}"}};
        for (String[] c : cases) {
            // commit writes at once, before launch reads the key; a null case removes the key to
            // cover the unset state.
            SharedPreferences.Editor edit = prefs.edit();
            (c[0] == null ? edit.remove(TCF) : edit.putString(TCF, c[0])).commit();
            ShadowLog.clear();
            launch();
            AdsManager.showBannerTop();
            idle();
            // Checked first so that a case with no loads cannot pass the loop below with nothing
            // checked.
            assertFalse(loads("").isEmpty());
            for (String load : loads("")) assertTrue(c[0] + ": " + load, load.endsWith("extras=" + c[1]));
        }
    }

    @Test
    public void privacyOptionsRecomputeNpaAndReloadAds() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString(TCF, "1111").commit();
        launch();
        // The consent changes only after launch, so only the privacy-options callback can bring
        // npa=1 into the reloads checked below.
        prefs.edit().putString(TCF, "1110").commit();
        ShadowLog.clear();
        AppActivity.showPrivacyOptions();
        idle();
        assertTrue(logged("AdMobStub", "InterstitialAd load adUnitId=YOUR_INTERSTITIAL_AD_UNIT_ID extras={npa=1}"));
        assertTrue(logged("AdMobStub", "RewardedAd load adUnitId=YOUR_REWARDED_AD_UNIT_ID extras={npa=1}"));
    }

    @Test
    public void rewardedAdEndsInSuccessOrCancelAndReloads() {
        launch();
        // The test expects launch alone to leave a rewarded ad ready to show.
        assertTrue(AdsManager.isRewardAdReady());
        ShadowLog.clear();
        AdsManager.showRewardAd();
        idle();
        assertEquals(sent("ADS_SUCCESS"), js());
        // A finished show sends ADS_SUCCESS and starts exactly one new rewarded load, which is
        // ready again; a show closed early sends ADS_CANCEL.
        assertEquals(1, loads("RewardedAd").size());
        assertTrue(AdsManager.isRewardAdReady());
        RewardedAd.closeNextShowEarly();
        AdsManager.showRewardAd();
        idle();
        assertEquals(sent("ADS_SUCCESS", "ADS_CANCEL"), js());
    }

    @Test
    public void interstitialShowsThenWaitsForTheGap() {
        launch();
        assertTrue(AdsManager.isInterstitialReady());
        // With a 30 s gap, the first show after the 30 s wait goes through; 29 s later the next is
        // refused with ADS_INTER_COOLDOWN; one more second reaches 30 s and it goes through. Each
        // show sends SHOW, CLOSED, then LOADED for the reload.
        AdsManager.setInterstitialMinGapSeconds(30);
        idleFor(Duration.ofSeconds(30)); // only this test shows one; the gap counts from boot
        ShadowLog.clear();
        AdsManager.showInterstitialAd();
        idleFor(Duration.ofSeconds(29));
        AdsManager.showInterstitialAd();
        idleFor(Duration.ofSeconds(1));
        AdsManager.showInterstitialAd();
        idle();
        assertEquals(sent("ADS_INTER_SHOW", "ADS_INTER_CLOSED", "ADS_INTER_LOADED", "ADS_INTER_COOLDOWN",
                "ADS_INTER_SHOW", "ADS_INTER_CLOSED", "ADS_INTER_LOADED"), js());
    }

    @Test
    public void showsWithoutAdsFailAndInterstitialRetriesWithBackoff() {
        launch();
        MobileAds.failNextLoads(4); // the interstitial, the rewarded ad, its reload on show, the first interstitial retry
        // reloadAllAds uses the first two failures, leaving neither ad loaded, so the rewarded
        // show sends ADS_FAILED and the interstitial show sends ADS_INTER_FAILED.
        AdsManager.reloadAllAds();
        idle();
        ShadowLog.clear();
        AdsManager.showRewardAd();
        AdsManager.showInterstitialAd();
        // By 1 s the first interstitial retry has run and failed; the next one comes 2 s after it,
        // so 1999 ms later there is still one load, and 1 ms more brings the second, which
        // succeeds with ADS_INTER_LOADED.
        idleFor(Duration.ofSeconds(1));
        assertEquals(1, loads("InterstitialAd").size());
        idleFor(Duration.ofMillis(1999));
        assertEquals(1, loads("InterstitialAd").size());
        idleFor(Duration.ofMillis(1));
        assertEquals(2, loads("InterstitialAd").size());
        assertEquals(sent("ADS_FAILED", "ADS_INTER_FAILED", "ADS_INTER_FAILED", "ADS_INTER_LOADED"), js());
    }

    @Test
    public void bannerTopShowsHidesAndIsDestroyed() {
        // The banner view is looked up under the activity's content view, so its placement,
        // visibility and removal are checked on the view itself.
        Activity activity = launch().get();
        ShadowLog.clear();
        AdsManager.showBannerTop();
        idle();
        assertEquals(sent("ADS_BANNER_LOADED"), js());
        assertEquals(Gravity.TOP, gravity(banner(activity)));
        assertTrue(AdsManager.isBannerShowing());
        // Hiding keeps the view and only sets it GONE; destroying removes it from the content view
        // and calls destroy on the AdView.
        AdsManager.hideBanner();
        assertEquals(View.GONE, banner(activity).getVisibility());
        assertFalse(AdsManager.isBannerShowing());
        AdsManager.destroyBanner();
        assertNull(banner(activity));
        assertTrue(logged("AdMobStub", "AdView.destroy"));
    }

    @Test
    public void bottomBannerOnlyWhenItFits() {
        Activity activity = launch().get();
        // Content 320x414 px less the 24 px status bar leaves 390 px; 160x170 scales to 320x340,
        // leaving exactly the banner's 50 px; 160x171 scales to 342.
        AdsManager.showBannerBottomIfFits(160, 170);
        AdsManager.showBannerBottomIfFits(160, 170); // checked again, the banner stays
        idle();
        assertEquals(Gravity.BOTTOM, gravity(banner(activity)));
        assertTrue(AdsManager.isBannerShowing());
        assertFalse(logged("AdMobStub", "AdView.destroy"));
        // At 160x171 the scaled height of 342 leaves 48 px, less than the banner's 50, so the
        // banner is removed and destroyed.
        AdsManager.showBannerBottomIfFits(160, 171);
        idle();
        assertNull(banner(activity));
        assertFalse(AdsManager.isBannerShowing());
        assertTrue(logged("AdMobStub", "AdView.destroy"));
    }

    @Test
    public void appOpenAdShowsOnlyPastTheGapAndNotAfterRemAd() {
        ActivityController<AppActivity> app = launch();
        // With a 60 s gap, the first return after 10 minutes shows an app-open ad and makes one
        // new load; a return 59 s later is refused, and one at 60 s shows again.
        AdsManager.setAppOpenMinGapSeconds(60);
        idleFor(Duration.ofMinutes(10)); // past ads closed in earlier tests (the clock restarts per test)
        ShadowLog.clear();
        // Pausing and then resuming is the return to the foreground that onResume passes on to
        // AdsManager.onForeground.
        app.pause().resume();
        idle();
        assertEquals(sent("ADS_AOA_SHOW", "ADS_AOA_CLOSED"), js());
        assertEquals(1, loads("AppOpenAd").size());
        idleFor(Duration.ofSeconds(59));
        app.pause().resume();
        idleFor(Duration.ofSeconds(1));
        app.pause().resume();
        idle();
        AdsManager.setRemAd(); // for good: no test may need an app-open ad after this one
        idleFor(Duration.ofMinutes(10));
        // After setRemAd even a 10-minute wait shows nothing, so the event list ends with the
        // second show's two events.
        app.pause().resume();
        idle();
        assertEquals(sent("ADS_AOA_SHOW", "ADS_AOA_CLOSED", "ADS_AOA_SHOW", "ADS_AOA_CLOSED"), js());
    }

    /**
     * Builds the exact script sent for each event: the Canvas node's JavaEventMgr component called
     * with onAdsEvent and the event name.
     */
    private static List<String> sent(String... events) {
        return Stream.of(events).map(e -> "cc.director.getScene().getChildByName('Canvas')"
                + ".getComponent('JavaEventMgr').onAdsEvent('" + e + "')").collect(Collectors.toList());
    }

    /** The ad loads the stand-in was asked for, of the kind that starts with {@code kind}. */
    private static List<String> loads(String kind) {
        // Matches on the kind prefix and a " load " marker, so loads("") counts every load while
        // other logged lines such as AdView.destroy are left out.
        return logs("AdMobStub").stream().filter(m -> m.startsWith(kind) && m.contains(" load "))
                .collect(Collectors.toList());
    }

    private static AdView banner(Activity activity) {
        // Returns the first AdView child of the content view, or null when none is attached.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) return (AdView) content.getChildAt(i);
        }
        return null;
    }

    private static int gravity(View view) {
        // Only the vertical part of the gravity is kept, so TOP or BOTTOM compares equal whatever
        // horizontal gravity is also set.
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }
}
