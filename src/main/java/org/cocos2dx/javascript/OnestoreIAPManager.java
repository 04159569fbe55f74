/*
 * Connects a Cocos2d-x game to an Android in-app billing client and reports each purchase outcome
 * to the game's JavaScript scene. initInapp must run first: it stores the activity and key, builds
 * the client once with this object as its listener, and connects. purchaseInapp queries one
 * product and then launches a purchase tagged with devPayload. onPurchasesUpdated, which
 * restorePurchase also feeds, checks that tag, calls AppSecurity.verifyPurchase and passes passing
 * purchases to consumeAsync. Every outcome reaches the game through sendResultToCocos as an
 * IAP_SUCCESS or IAP_FAIL event.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.gaa.sdk.iap.b_2;
import com.gaa.sdk.iap.c_2;
import com.gaa.sdk.iap.i;
import com.gaa.sdk.iap.j;
import com.gaa.sdk.iap.l;
import com.gaa.sdk.iap.m;
import com.gaa.sdk.iap.n;
import com.gaa.sdk.iap.o;
import com.gaa.sdk.iap.p;
import com.gaa.sdk.iap.q;
import com.gaa.sdk.iap.r;
import com.gaa.sdk.iap.s;
import com.gaa.sdk.iap.t;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class OnestoreIAPManager implements t {
    // onestore 인앱
    private Activity g_activity = null;

    /**
     * Stays null until initInapp runs, so calling purchaseInapp, restorePurchase or any method
     * that reaches the client before that throws a NullPointerException.
     */
    private o mPurchaseClient = null;
    /**
     * Attached to every purchase launched in purchaseInapp and compared in onPurchasesUpdated,
     * where a purchase carrying any other value is reported as IAP_FAIL.
     */
    private final String devPayload = "ACMEGAMES_ONESTORE_211006SUEHEB";

    private String KEY_FACTORY_ALGORITHM = "RSA";
    private String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Base64 text of an X.509-encoded RSA key, passed to the client builder, to
     * AppSecurity.verifyPurchase and to chkVerifyBilling.
     */
    private String ONESTORE_PK = "";

    public void initInapp(Activity activity, String onestorePubKey) {
        g_activity = activity;
        ONESTORE_PK = onestorePubKey;

        // The client is built only on the first call, so a later initInapp updates g_activity and
        // ONESTORE_PK but leaves the client with the key it was built with.
        if (mPurchaseClient == null) {
            mPurchaseClient = o.f(activity)
                    .c(this)
                    .b(ONESTORE_PK)
                    .a();
        }

        connectInapp();
    }

    public void onDestroy() {
        if (mPurchaseClient != null) {
            mPurchaseClient.b();
        }
    }

    /**
     * A(no-arg) callback retries through reconnect, and because each failure schedules exactly one
     * more attempt, retries continue with no upper limit.
     */
    private void connectInapp() {
        mPurchaseClient.i(new p() {
            private void reconnect() {
                connectInapp();
            }

            @Override
            public void a() {
                // 통신 장애. 5초 후 재접속 시도
                final Handler handler = new Handler();
                // new Handler() binds to the calling thread's Looper, so the 5000 ms retry runs on
                // that same thread.
                handler.postDelayed(() -> reconnect(), 5000);
            }

            @Override
            public void b(i billingResult) {
                // All three branches are empty, so the connection result itself triggers no event
                // and no retry.
                if (billingResult.d()) {

                } else if (billingResult.c() == 10) {

                } else {
                }
            }
        });
    }

    /**
     * The callback reports IAP_SUCCESS with purchase.b() as data when d() is true, sends nothing
     * when the code is 11 and otherwise reports IAP_FAIL, so with code 11 the game receives no
     * event.
     */
    private void consumeAsync(q purchase) {
        c_2 params = c_2.e()
                .b(purchase)
                .a();

        mPurchaseClient.a(params, new b_2() {
            @Override
            public void a(final i billingResult, q purchase) {
                if (billingResult.d()) {
                    sendResultToCocos("IAP_SUCCESS", purchase.b());
                } else if (billingResult.c() != 11) {
                    sendResultToCocos("IAP_FAIL", "");
                }
            }
        });
    }

    /**
     * The product list holds only productId, and detailsList is ignored; the launch reuses
     * productId directly.
     */
    public void purchaseInapp(final String productId) {
        List<String> skuList = new ArrayList<>();

        skuList.add(productId);

        n params = n.e()
                .b(skuList)
                .c("inapp")
                .a();

        mPurchaseClient.g(params, new m() {
            @Override
            public void a(i billingResult, List<l> detailsList) {
                if (billingResult.d()) {

                    r dsParams = r.n()
                            .c(productId)
                            .d("")
                            .e("inapp")
                            .b(devPayload)
                            .a();

                    // This branch sends no event of its own.
                    mPurchaseClient.d(g_activity, dsParams);

                } else if (billingResult.c() == 10) {
                    // The failure is reported before login starts, and since launchLoginFlow gets
                    // null, the purchase is not retried after a successful login.
                    sendResultToCocos("IAP_FAIL", "");
                    launchLoginFlow(null);
                } else if (billingResult.c() == 11) {
                    sendResultToCocos("IAP_FAIL", "");
                    // A successful update only reconnects; the purchase itself is not relaunched.
                    updateOrInstallPaymentModule();
                } else {
                    sendResultToCocos("IAP_FAIL", "");
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(i billingResult, List<q> purchases) {
        // A null list or a false d() yields IAP_FAIL, but an empty non-null list with d() true
        // skips the loop and sends no event.
        if (billingResult.d() && purchases != null) {
            // only the first purchase is handled
            for (q purchase : purchases) {
                // equals is called on the constant, so a null purchase.a() compares false and
                // leads to IAP_FAIL.
                if (devPayload.equals(purchase.a())) {

                    if (AppSecurity.verifyPurchase(
                            ONESTORE_PK,
                            purchase.b(),
                            purchase.e()
                    )) {
                        // Application business logic
                        consumeAsync(purchase);
                    } else {
                        // 결제 유효성 검증 실패
                        sendResultToCocos("IAP_FAIL", "");
                    }
                } else {
                    // 구매 요청시 설정한 문자열 값이 다른 경우 처리
                    sendResultToCocos("IAP_FAIL", "");
                }
                // Because the loop always breaks after one element, the other purchases in the
                // list are neither verified, consumed nor reported.
                break;
            }
        } else {
            sendResultToCocos("IAP_FAIL", "");
        }
    }

    /**
     * Because this reuses onPurchasesUpdated, at most one restored purchase is verified and
     * consumed per call.
     */
    public void restorePurchase() {
        mPurchaseClient.h("inapp", new s() {
            @Override
            public void a(i billingResult, List<q> purchases) {
                onPurchasesUpdated(billingResult, purchases);
            }
        });
    }

    /**
     * The Runnable runs only when d() is true; on failure the code is logged under the tag IDLE
     * and nothing is sent to the game.
     */
    private void launchLoginFlow(final Runnable actionToPerformAfterLogin) {
        mPurchaseClient.c(g_activity, new j() {
            @Override
            public void a(i billingResult) {
                if (billingResult.d()) {
                    if (actionToPerformAfterLogin != null) {
                        actionToPerformAfterLogin.run();
                    }
                } else {
                    Log.w("IDLE", "launchLoginFlow() got an error response code: " + billingResult.c());
                }
            }
        });
    }

    private void updateOrInstallPaymentModule() {
        mPurchaseClient.e(g_activity, new j() {
            @Override
            public void a(i billingResult) {
                if (billingResult.d()) { // 업데이트 성공
                    connectInapp();
                } else {
                    Log.w("IDLE", "launchUpdateOrInstall() got an error response code: " + billingResult.c());
                }
            }
        });
    }

    // public key
    public Boolean chkVerifyBilling(String signedData, String signature) {
        // Key-decoding errors surface as unchecked exceptions, while errors during verification
        // are logged and turn into false, so a false result covers both a bad signature and a
        // failed check.
        PublicKey onestorePublicKey;
        String result = null;
        byte[] keyBytes;

        signedData = signedData.replace('\"', '\"');

        try {
            keyBytes = Base64.decode(ONESTORE_PK, Base64.DEFAULT);

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);

            onestorePublicKey = keyFactory.generatePublic(keySpec);

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        }

        Base64.decode(signature, Base64.DEFAULT);

        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);

            sig.initVerify(onestorePublicKey);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            sig.update(signedData.getBytes());

            if(sig.verify(Base64.decode(signature, Base64.DEFAULT)) == false) {
                return false;
            } else {
                return true;
            }
        } catch (NoSuchAlgorithmException e1) {
            result = "@@@NoSuchAlgorithmException.2";
        } catch (InvalidKeyException e2) {
            result = "@@@Invalid key specification.2";
        } catch (SignatureException e3) {
            result = "@@@Signature exception.";
        }
        if (result != null) {
            Log.e("IDLE", result);
        }
        return false;
    }

    private void sendResultToCocos(final String event, final String data) {
        ((Cocos2dxActivity)g_activity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // With event IAP_SUCCESS and data it's, the evaluated text is
                // onIAPEvent('IAP_SUCCESS','it\'s').
                Cocos2dxJavascriptJavaBridge.evalString("cc.director.getScene().getChildByName('Canvas').getComponent('JavaEventMgr').onIAPEvent('" + escapeJs(event) + "','" + escapeJs(data) +"')");
            }
        });
    }

    // escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            // The word null is then wrapped in quotes by the caller, so the script receives the
            // string 'null', not a JavaScript null.
            return "null";
        }
        // Backslashes are doubled first; if quotes were escaped first, the backslash added before
        // each quote would be doubled too, and the quote would end the literal.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

}
