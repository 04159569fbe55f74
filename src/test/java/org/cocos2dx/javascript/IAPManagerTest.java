/*
 * Tests Google Play purchases through AppActivity's static calls and the billing listener, and
 * tests IAPManager's signature check directly. Each test makes an RSA key pair, passes its Base64
 * public key to the purchase setup and signs the purchase JSON with the private key. A valid
 * signature can then be told apart from one made with another key. storeAnswers reaches the
 * listener by reflection to hand in a purchase as if the store had returned it.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestSupport.idle;
import static org.cocos2dx.javascript.TestSupport.js;
import static org.cocos2dx.javascript.TestSupport.launch;
import static org.cocos2dx.javascript.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Google Play purchases through AppActivity, and the signature check they rest on. */
@RunWith(RobolectricTestRunner.class)
public class IAPManagerTest {
    private static final String JSON = "{\"purchaseToken\":\"tok1\"}";
    /**
     * The JS call expected for JSON: each double quote arrives escaped with a backslash inside the
     * single-quoted argument.
     */
    private static final String SENT = "onIAPEvent('IAP_SUCCESS','{\\\"purchaseToken\\\":\\\"tok1\\\"}')";

    private final KeyPair keys = keyPair();

    static KeyPair keyPair() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            // Checked exceptions become AssertionError, so keyPair can be used in a field
            // initializer.
            throw new AssertionError(e);
        }
    }

    /**
     * getEncoded gives the public key's standard X.509 encoding, which is passed on as Base64.
     */
    static String publicKey(KeyPair keys) {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    static String sign(String data, KeyPair keys) throws Exception {
        // Signs with SHA1withRSA over the UTF-8 bytes and returns Base64, the form the purchase
        // check accepts in the tests below.
        Signature sig = Signature.getInstance("SHA1withRSA");
        sig.initSign(keys.getPrivate());
        sig.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(sig.sign());
    }

    /** The onIAPEvent calls that reached JS, in order. */
    static List<String> iapEvents() {
        // Cuts each script down to its onIAPEvent(...) call, so the checks do not depend on the
        // prefix before it.
        return js().stream().filter(s -> s.contains("onIAPEvent("))
                .map(s -> s.substring(s.indexOf("onIAPEvent("))).collect(Collectors.toList());
    }

    /** The store's answer with a purchase, handed to the listener IAPManager gave the billing client. */
    static void storeAnswers(AppActivity activity, Purchase purchase) throws Exception {
        // Both fields are private, so they are reached by reflection with setAccessible; renaming
        // either field breaks these tests.
        Field manager = AppActivity.class.getDeclaredField("iapManager");
        Field listener = IAPManager.class.getDeclaredField("purchasesUpdatedListener");
        manager.setAccessible(true);
        listener.setAccessible(true);
        ((PurchasesUpdatedListener) listener.get(manager.get(activity))).onPurchasesUpdated(
                new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
        // idle runs the work the listener posted, so the consume call and the JS calls have
        // happened before this returns.
        idle();
    }

    @Test
    public void unpaidCancelsThenSignedPurchaseIsConsumedAndSent() throws Exception {
        AppActivity activity = launch().get();
        AppActivity.initGoogleplayInapp(publicKey(keys));
        // With no purchase handed in, the purchase attempt ends in IAP_CANCEL with empty data.
        AppActivity.purchaseGoogleplayInapp("gems");
        idle();
        assertEquals(Collections.singletonList("onIAPEvent('IAP_CANCEL','')"), iapEvents());

        // A purchase signed by the matching key is consumed by its token, and its JSON is sent to
        // JS as IAP_SUCCESS.
        storeAnswers(activity, new Purchase(JSON, sign(JSON, keys)));
        assertTrue(logged("BillingStub", "consumeAsync token=tok1"));
        assertEquals(Arrays.asList("onIAPEvent('IAP_CANCEL','')", SENT), iapEvents());
    }

    @Test
    public void chkVerifyBillingAcceptsOnlyTheKeysSignatureOfTheData() throws Exception {
        IAPManager manager = new IAPManager();
        manager.initInapp(launch().get(), publicKey(keys));

        // Only the original data with the matching key's signature is true; changed data or
        // another key's signature both give false.
        assertTrue(manager.chkVerifyBilling(JSON, sign(JSON, keys)));
        assertFalse(manager.chkVerifyBilling("{\"purchaseToken\":\"tok2\"}", sign(JSON, keys)));
        assertFalse(manager.chkVerifyBilling(JSON, sign(JSON, keyPair())));
    }

    @Test
    public void badSignatureFails() throws Exception {
        AppActivity activity = launch().get();
        AppActivity.initGoogleplayInapp(publicKey(keys));
        // Signed by a fresh key pair, so the check fails: the purchase is not consumed and
        // IAP_FAIL is sent.
        storeAnswers(activity, new Purchase(JSON, sign(JSON, keyPair())));
        assertFalse(logged("BillingStub", "consumeAsync"));
        assertEquals(Collections.singletonList("onIAPEvent('IAP_FAIL','')"), iapEvents());
    }

    @Test
    public void restoreSendsNothingWhenNoneOwned() {
        launch();
        AppActivity.initGoogleplayInapp(publicKey(keys));
        AppActivity.googleplayRestorePurchase();
        idle();
        // Restore queries the inapp purchases; with none owned, nothing is sent to JS.
        assertTrue(logged("BillingStub", "queryPurchasesAsync type=inapp"));
        assertEquals(Collections.emptyList(), iapEvents());
    }
}
