/*
 * Drives the legacy rewarded video through AppActivity's static bridge calls. It checks the JS
 * calls sent back to the callback named by the caller and the paid impression logged to Analytics.
 * MobileAds.failNextLoads makes the next loads fail, and resetLoads sets the count back to zero
 * after each test so that no leftover failure reaches the next test. idle runs the pending work
 * before each check.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestSupport.idle;
import static org.cocos2dx.javascript.TestSupport.js;
import static org.cocos2dx.javascript.TestSupport.launch;
import static org.cocos2dx.javascript.TestSupport.logs;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The legacy rewarded video, answered to the JS callback named by the caller. */
@RunWith(RobolectricTestRunner.class)
public class ADControllCenterTest {
    @After
    public void resetLoads() {
        MobileAds.failNextLoads(0);
    }

    @Test
    public void rewardVideoDisplaysRewardsOrClosedAndLogsPaidImpression() {
        launch();
        AppActivity.initRewardVideoAD("app-id", "unit-id");
        idle();
        assertEquals("TRUE", AppActivity.isLoadedRewardVideoAD());
        // The log is cleared after loading, so the js and logs checks below see only what the show
        // produced.
        ShadowLog.clear();
        AppActivity.showRewardVideoAD("cb");
        idle();
        // A completed show sends DISPLAY then REWARD, both with resultCode 0, and the next check
        // expects a new ad to be loaded afterwards.
        assertEquals(List.of(cb("{'resultCode':0,'adName':'AdMob','action':'RewardVideoAD.DISPLAY'}"),
                cb("{'resultCode':0,'adName':'AdMob','action':'RewardVideoAD.REWARD'}")), js());
        assertEquals(List.of("logEvent paid_ad_impression {adunitid=unit-id, currency=USD, precision=1, valuemicros=1500}"),
                logs("FirebaseAnalyticsStub"));
        assertEquals("TRUE", AppActivity.isLoadedRewardVideoAD());
        ShadowLog.clear();
        // closeNextShowEarly makes the next show close before the reward, so the second JS call is
        // CLOSED instead of REWARD.
        RewardedAd.closeNextShowEarly();
        AppActivity.showRewardVideoAD("cb");
        idle();
        assertEquals(cb("{'resultCode':0,'adName':'AdMob','action':'RewardVideoAD.CLOSED'}"), js().get(1));
    }

    @Test
    public void notLoadedGivesShowFailedAndLoadsAgain() {
        launch();
        // With the one load failed there is nothing to show: the show answers resultCode 8 with
        // adName All, and a new load follows, so the ad is ready again.
        MobileAds.failNextLoads(1);
        AppActivity.initRewardVideoAD("app-id", "unit-id");
        idle();
        assertEquals("FALSE", AppActivity.isLoadedRewardVideoAD());
        ShadowLog.clear();
        AppActivity.showRewardVideoAD("cb");
        idle();
        assertEquals(List.of(cb("{'resultCode':8,'adName':'All','action':'RewardVideoAD.SHOW_FAILED'}")), js());
        assertEquals("TRUE", AppActivity.isLoadedRewardVideoAD());
    }

    /** The script that calls back with this JSON (written with ' for "), escaped as Java sends it. */
    private static String cb(String json) {
        // Each ' becomes a backslash and a double quote, so the JSON can sit inside the
        // single-quoted JS argument; for example {'a':0} gives cb('{\"a\":0}').
        return "cb('" + json.replace("'", "\\\"") + "')";
    }
}
