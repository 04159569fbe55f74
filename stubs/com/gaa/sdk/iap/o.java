// Stand-in for the OneStore IAP SDK's purchase client (com.gaa.sdk.iap.o; the OneStore service is
// not here): connects, logs in and updates successfully, gives a product detail per id asked, the
// purchase flow answers unpaid (a failed result, no purchase), owned purchases are empty and consume
// succeeds, all on the main looper.
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class o {
    private static final String TAG = "OneStoreStub";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    private final t listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private o(t listener) {
        this.listener = listener;
    }

    /** A builder for the client. */
    public static Builder f(Context context) {
        return new Builder();
    }

    /** Connects: answers p.b with success. */
    public void i(final p connectionListener) {
        Log.i(TAG, "connect");
        mainHandler.post(() -> connectionListener.b(new i(RESULT_OK)));
    }

    /** Ends the connection. */
    public void b() {
        Log.i(TAG, "end connection");
    }

    /** Product details: answers m.a with success and one l per id asked. */
    public void g(n params, final m detailsListener) {
        Log.i(TAG, "product details type=" + params.productType + " ids=" + params.productIds);
        final List<l> details = new ArrayList<>();
        for (String productId : params.productIds) {
            details.add(new l(productId));
        }
        mainHandler.post(() -> detailsListener.a(new i(RESULT_OK), details));
    }

    /** Purchase flow: answers the client's t listener, always unpaid. */
    public void d(Activity activity, r params) {
        Log.i(TAG, "purchase flow productId=" + params.productId + " d=" + params.d
                + " type=" + params.productType + " payload=" + params.developerPayload);
        mainHandler.post(() -> listener.onPurchasesUpdated(new i(RESULT_USER_CANCELED), null));
    }

    /** Consume: answers b_2.a with success and the purchase consumed. */
    public void a(c_2 params, final b_2 consumeListener) {
        final q purchase = params.purchase;
        Log.i(TAG, "consume purchase=" + (purchase == null ? null : purchase.b()));
        mainHandler.post(() -> consumeListener.a(new i(RESULT_OK), purchase));
    }

    /** Owned purchases: answers s.a with success and an empty list. */
    public void h(String productType, final s purchasesListener) {
        Log.i(TAG, "owned purchases type=" + productType);
        final List<q> owned = new ArrayList<>();
        mainHandler.post(() -> purchasesListener.a(new i(RESULT_OK), owned));
    }

    /** Login flow: answers j.a with success. */
    public void c(Activity activity, final j flowListener) {
        Log.i(TAG, "login flow");
        mainHandler.post(() -> flowListener.a(new i(RESULT_OK)));
    }

    /** Update-or-install flow: answers j.a with success. */
    public void e(Activity activity, final j flowListener) {
        Log.i(TAG, "update-or-install flow");
        mainHandler.post(() -> flowListener.a(new i(RESULT_OK)));
    }

    public static class Builder {
        private t listener;

        /** The listener that gets the purchase flow's answers. */
        public Builder c(t listener) {
            this.listener = listener;
            return this;
        }

        /** The public key: neither kept nor logged by the stand-in. */
        public Builder b(String base64PublicKey) {
            return this;
        }

        /** Builds the client. */
        public o a() {
            return new o(listener);
        }
    }
}
