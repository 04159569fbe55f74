package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestSupport.idle;
import static org.cocos2dx.javascript.TestSupport.logged;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launching AppActivity runs consent, starts the ads and the silent Play Games check. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startRunsConsentAdsAndGamesCheck() {
        TestSupport.launch();

        assertTrue(logged("UmpStub", "requestConsentInfoUpdate"));
        // Ads loaded by an earlier launch in this process are kept, so the start of loading is checked.
        assertTrue(logged("AdMob", "AdMob SDK initialized"));
        assertTrue(logged("GamesStub", "isAuthenticated"));

        AppActivity.initGoogleplayInapp("key");
        idle();
        assertTrue(logged("BillingStub", "startConnection"));
    }
}
