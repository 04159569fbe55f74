// Stand-in for Play Games' sign-in client: answers from the stand-in's own state; signIn()
// succeeds, unless the GamesStubSession.cancelNextSignIn test switch makes it fail as cancelled.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GamesSignInClient {
    GamesSignInClient() {
    }

    public Task isAuthenticated() {
        boolean auth = GamesStubSession.currentPlayer() != null;
        Log.i(GamesStubSession.TAG, "isAuthenticated -> " + auth);
        return Task.success(new AuthenticationResult(auth));
    }

    public Task signIn() {
        if (GamesStubSession.takeCancelNextSignIn()) {
            Log.i(GamesStubSession.TAG, "signIn -> cancelled");
            return Task.failure(new ApiException(12501));
        }
        GamesStubSession.signIn();
        Log.i(GamesStubSession.TAG, "signIn -> " + GamesStubSession.currentPlayer().getPlayerId());
        return Task.success(new AuthenticationResult(true));
    }
}
