package com.elrivio.mergecat;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/** Custom subclass of FirebaseInstanceIdService that logs the instance ID token whenever it is refreshed. */

public class AppFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Firebase calls this when the token is first created or rotated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token is only logged, never sent anywhere; a null token prints as "null".
        Log.d("[FirebaseInstanceIDService]", "Refreshed token: " + refreshedToken);
    }
}
