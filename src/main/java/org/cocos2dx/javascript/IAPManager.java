/*
 * Runs Google Play in-app purchases for a Cocos2d-x game and reports each outcome to JavaScript as
 * an onIAPEvent call with a transaction code and a receipt. initInapp must come first: it stores
 * the activity and the Base64 public key and connects the BillingClient, which reconnects itself
 * five seconds after any disconnect. purchaseGoogleplayInapp looks up one product and opens the
 * purchase screen. The result arrives in purchasesUpdatedListener, where each purchase's signature
 * is checked with chkVerifyBilling, verified purchases are consumed, and IAP_SUCCESS, IAP_CANCEL
 * or IAP_FAIL is sent. googleplayRestorePurchase runs the same verify-and-consume path for an
 * owned purchase.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class IAPManager {
    /**
     * Used to launch the purchase screen and cast to Cocos2dxActivity to reach the GL thread, so
     * it must be a Cocos2dxActivity.
     */
    private Activity g_activity = null;

    private BillingClient billingClient = null;//게임과 billing library간의 연결을 제공

    /**
     * Parameters for checking Play purchase signatures: an RSA key and SHA1withRSA signatures.
     */
    private String KEY_FACTORY_ALGORITHM = "RSA";
    private String SIGNATURE_ALGORITHM = "SHA1withRSA";
    /**
     * Base64 X.509-encoded public key supplied by initInapp and decoded again on every
     * verification.
     */
    private String GOOGLE_PK = "";

    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // OK with a list verifies and handles each purchase separately, so a batch can produce
            // several events; OK with a null list falls through to IAP_FAIL.
            if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) && (purchases != null)) {
                for (Purchase purchase : purchases) {
                    Boolean vResult = chkVerifyBilling(purchase.getOriginalJson(), purchase.getSignature());//구매검증
                    if(vResult) googleplayHandlePurchase(purchase);//verify complete..
                    else sendResultToCocos("IAP_FAIL","");
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                //Handle an error caused by a user cancelling the purchase flow.
                sendResultToCocos("IAP_CANCEL","");
            } else {
                //Handle any other error codes.
                sendResultToCocos("IAP_FAIL","");
            }
        }
    };

    public void initInapp(Activity activity, String googlePk) {
        // initialize billing client
        g_activity = activity;
        GOOGLE_PK = googlePk;

        // The client is built only once, so repeated calls keep the client built from the first
        // activity but still update g_activity and the key and start a new connection.
        if(billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }

        connectGoogleplayInapp();
    }

    private void connectGoogleplayInapp() {
        //google play billing 서비스 연결
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
                //-- retry the connection after 5 seconds
                new Handler().postDelayed(() -> reconnect(), 5000);
            }

            // Calls back into the outer method, so each disconnect schedules a fresh
            // startConnection with a new listener.
            private void reconnect() {
                connectGoogleplayInapp();
            }
        });
    }

    public void googleplayRestorePurchase() {
        //-- only the first returned purchase is handled
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {

                // An empty list sends nothing to JS; owned purchases beyond the first stay
                // unhandled until a later call.
                Iterator<Purchase> iterator = purchaseList.iterator();
                if (iterator.hasNext()) {
                    Purchase purchase = iterator.next();
                    Boolean vResult = chkVerifyBilling(purchase.getOriginalJson(), purchase.getSignature());//구매검증
                    if (vResult) {
                        googleplayHandlePurchase(purchase);//verify complete..
                    } else {
                        sendResultToCocos("IAP_FAIL","");
                    }
                }
            }
        });
    }

    public void purchaseGoogleplayInapp(String itemId) {
        // launch the billing flow
        List<String> skuList = new ArrayList<>();
        skuList.add(itemId);
        // Looks up the store details of the single requested product of type INAPP, because
        // launchBillingFlow needs those details rather than just the ID.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        //billing library에서 정의한 SkuDetailsResponseListener 객체를 전달하면 스토어에 정의 되어 있는 상품 정보가 전달
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // With no details returned the method ends silently and the game receives no IAP
                // event.
                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    return;
                }
                SkuDetails skuDetails = skuDetailsList.get(0);
                if(skuDetails != null) {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    //상품 id를 알아 낸 이후에 결제창요청(launchBillingFlow())
                    billingClient.launchBillingFlow(g_activity, billingFlowParams);
                }
            }
        });
    }

    public void onDestroy() {
        if(billingClient != null) billingClient.endConnection();  // IAP client 연결 종료 - activity가 종료됐을 때
    }

    /**
     * Decodes the stored key, then checks the Base64 signature over the purchase JSON bytes. A
     * wrong signature, an unknown algorithm or an unusable key at verify time returns false after
     * logging, while failures while building the key throw instead of returning.
     */
    public Boolean chkVerifyBilling(String base64data, String dataSign) {
        String keyAfter = base64data.replace('\"', '"');
        PublicKey publicKey = null;
        try {
            byte [] decodedKey = Base64.decode(GOOGLE_PK, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            Log.e("IDLE", "@@@NoSuchAlgorithmException1.");
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e("IDLE", "@@@Invalid key specification.1");
            throw new IllegalArgumentException(e);
        }

        byte[] decodedSign = Base64.decode(dataSign, Base64.DEFAULT);

        // Left unchanged for SignatureException, so that case is logged with this default message.
        String errorMessage = "@@@Signature exception.";
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            sig.update(keyAfter.getBytes());
            // verify returns false for a well-formed but non-matching signature, which is logged
            // separately from the exception cases.
            if (!sig.verify(decodedSign)) {
                Log.e("IDLE", "@@@Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            errorMessage = "@@@NoSuchAlgorithmException.2";
        } catch (InvalidKeyException e) {
            errorMessage = "@@@Invalid key specification.2";
        } catch (SignatureException e) {
        }
        Log.e("IDLE", errorMessage);

        return  false;
    }

    private void googleplayHandlePurchase(Purchase purchase) {
        // Consumes the purchase by its token, which lets the same product be bought again.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                //The billingResult and the purchase tokens.

                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // IAP_SUCCESS, with the original purchase JSON as the receipt, is sent only
                    // after Play confirms the consume; any other response sends IAP_FAIL with an
                    // empty receipt.
                    sendResultToCocos("IAP_SUCCESS", purchase.getOriginalJson());
                } else {
                    sendResultToCocos("IAP_FAIL","");
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Runs on the GL thread because the JS bridge is evaluated there; it calls onIAPEvent on the
     * JavaEventMgr component of the current scene's Canvas node, e.g. with ('IAP_CANCEL','') for a
     * cancelled purchase.
     */
    private void sendResultToCocos(final String strTransaction, final String strReceipt) {
        ((Cocos2dxActivity)g_activity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.director.getScene().getChildByName('Canvas').getComponent('JavaEventMgr').onIAPEvent('"+escapeJsString(strTransaction)+"','"+escapeJsString(strReceipt)+"')");
            }
        });
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char ch : value.toCharArray()) {
            if (ch == '\\' || ch == '\'' || ch == '"') {
                sb.append('\\').append(ch);
            } else if (ch < 0x20 || ch == 0x2028 || ch == 0x2029) {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
