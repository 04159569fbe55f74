// Stand-in for Firebase Analytics' FirebaseAnalytics: logEvent logs the event name and all its
// parameters (sorted by key) instead of sending them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalyticsStub";

    private FirebaseAnalytics() {}

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    /** Logs e.g. "logEvent paid_ad_impression {adunitid=..., currency=USD, ...}". */
    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder("{");
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                if (sb.length() > 1) sb.append(", ");
                sb.append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, "logEvent " + name + " " + sb.append('}'));
    }
}
