// Stand-in for the User Messaging Platform's UserMessagingPlatform: no consent form is ever needed,
// so both form calls post the dismiss listener with a null FormError on the main looper. Consent
// itself is whatever the TCF keys in the default SharedPreferences already say; nothing is written.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UserMessagingPlatform {
    static final String TAG = "UmpStub";

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            OnConsentFormDismissedListener listener) {
        Log.i(TAG, "loadAndShowConsentFormIfRequired: no form required");
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity,
            OnConsentFormDismissedListener listener) {
        Log.i(TAG, "showPrivacyOptionsForm: dismissed at once");
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    /** Told when the form closes; the error is null when there was none. */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
