// Stand-in for Google Sign-In's entry point: hands out a client.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.games.GamesStubSession;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        Log.i(GamesStubSession.TAG, "GoogleSignIn.getClient");
        return new GoogleSignInClient();
    }
}
