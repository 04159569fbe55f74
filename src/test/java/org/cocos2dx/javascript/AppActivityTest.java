package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: launching AppActivity runs consent, starts the ads and the silent Play Games check. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    static boolean logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(part));
    }

    @Test
    public void startRunsConsentAdsAndGamesCheck() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("UmpStub", "requestConsentInfoUpdate"));
        assertTrue(logged("AdMobStub", "RewardedAd load"));
        assertTrue(logged("GamesStub", "isAuthenticated"));

        AppActivity.initGoogleplayInapp("key");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("BillingStub", "startConnection"));
    }
}
