/*
 * Tests of the OneStore purchase path through AppActivity's static entry points and its
 * OnestoreIAPManager, and of AppSecurity's signature check. The OneStore client is the stub o,
 * whose purchase flow always answers unpaid and whose owned list is always empty. storeAnswers
 * therefore calls the manager's listener directly to bring in a signed purchase. iapEvents
 * collects every onIAPEvent script across a test, so each test asserts the whole sequence.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.IAPManagerTest.iapEvents;
import static org.cocos2dx.javascript.IAPManagerTest.keyPair;
import static org.cocos2dx.javascript.IAPManagerTest.publicKey;
import static org.cocos2dx.javascript.IAPManagerTest.sign;
import static org.cocos2dx.javascript.TestSupport.idle;
import static org.cocos2dx.javascript.TestSupport.launch;
import static org.cocos2dx.javascript.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gaa.sdk.iap.i;
import com.gaa.sdk.iap.q;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OneStore purchases through AppActivity, and the payload and signature checks. */
@RunWith(RobolectricTestRunner.class)
public class OnestoreIAPManagerTest {
    /**
     * The apostrophe in "n" checks escaping, and a payload whose tail is changed is rejected in
     * wrongPayloadOrBadSignatureFails.
     */
    private static final String JSON = "{\"developerPayload\":\"ACMEGAMES_ONESTORE_211006SUEHEB\",\"n\":\"it's\"}";
    /**
     * The JSON reaches JS unchanged except that the apostrophe becomes \' inside the single-quoted
     * argument.
     */
    private static final String SENT = "onIAPEvent('IAP_SUCCESS','"
            + "{\"developerPayload\":\"ACMEGAMES_ONESTORE_211006SUEHEB\",\"n\":\"it\\'s\"}')";
    private static final String FAIL = "onIAPEvent('IAP_FAIL','')";

    private final KeyPair keys = keyPair();

    /** The store's answer with a purchase, handed to the activity's OnestoreIAPManager, the client's listener. */
    static void storeAnswers(AppActivity activity, q purchase) throws Exception {
        // The manager is taken from the activity's field by reflection, so the answer goes to the
        // same listener the client was built with.
        Field manager = AppActivity.class.getDeclaredField("onestoreIAPManager");
        manager.setAccessible(true);
        ((OnestoreIAPManager) manager.get(activity)).onPurchasesUpdated(new i(0), Collections.singletonList(purchase));
        idle();
    }

    @Test
    public void unpaidFailsThenSignedPurchaseIsConsumedAndSent() throws Exception {
        AppActivity activity = launch().get();
        AppActivity.initOnestoreInapp(publicKey(keys));
        AppActivity.purchaseOnestoreInapp("gems");
        idle();
        // The stub's purchase flow answers unpaid, which gives exactly one IAP_FAIL.
        assertEquals(Collections.singletonList(FAIL), iapEvents());

        storeAnswers(activity, new q(JSON, sign(JSON, keys)));
        assertTrue(logged("OneStoreStub", "consume purchase=" + JSON));
        // FAIL stays first because the events accumulate within the test.
        assertEquals(Arrays.asList(FAIL, SENT), iapEvents());
    }

    @Test
    public void verifyPurchaseAcceptsOnlyTheKeysSignatureOfTheData() throws Exception {
        String key = publicKey(keys);
        String signature = sign(JSON, keys);

        assertTrue(AppSecurity.verifyPurchase(key, JSON, signature));
        // Replacing "it" changes only "it's" to "at's", so the signature no longer matches the
        // data.
        assertFalse(AppSecurity.verifyPurchase(key, JSON.replace("it", "at"), signature));
        assertFalse(AppSecurity.verifyPurchase(key, JSON, sign(JSON, keyPair())));
        assertFalse(AppSecurity.verifyPurchase("", JSON, signature));
        assertFalse(AppSecurity.verifyPurchase(key, JSON, null));
        // The last two cases pass short strings that are not a usable key or signature, and these
        // must give false rather than throw.
        assertFalse(AppSecurity.verifyPurchase("AAAA", JSON, signature));
        assertFalse(AppSecurity.verifyPurchase(key, JSON, "A"));
    }

    @Test
    public void wrongPayloadOrBadSignatureFails() throws Exception {
        AppActivity activity = launch().get();
        AppActivity.initOnestoreInapp(publicKey(keys));
        String other = JSON.replace("SUEHEB", "OTHER");
        storeAnswers(activity, new q(other, sign(other, keys)));
        storeAnswers(activity, new q(JSON, sign(JSON, keyPair())));
        // Neither a foreign payload nor another key's signature reaches consume, and each purchase
        // gives its own IAP_FAIL.
        assertFalse(logged("OneStoreStub", "consume"));
        assertEquals(Arrays.asList(FAIL, FAIL), iapEvents());
    }

    @Test
    public void restoreSendsNothingWhenNoneOwned() {
        launch();
        AppActivity.initOnestoreInapp(publicKey(keys));
        AppActivity.onestoreRestorePurchase();
        idle();
        assertTrue(logged("OneStoreStub", "owned purchases type=inapp"));
        // Restore queries owned "inapp" purchases; the stub's list is empty, so no event reaches
        // JS.
        assertEquals(Collections.emptyList(), iapEvents());
    }
}
