// Stand-in for Play Games' sign-in client: answers from the stand-in's own state; signIn()
// succeeds, unless the GamesStubSession.cancelNextSignIn test switch makes it fail as cancelled.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GamesSignInClient {
    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        boolean auth = GamesStubSession.currentPlayer() != null;
        Log.i(GamesStubSession.TAG, "isAuthenticated -> " + auth);
        return Tasks.forResult(new AuthenticationResult(auth));
    }

    public Task<AuthenticationResult> signIn() {
        if (GamesStubSession.takeCancelNextSignIn()) {
            Log.i(GamesStubSession.TAG, "signIn -> cancelled");
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        GamesStubSession.signIn();
        Log.i(GamesStubSession.TAG, "signIn -> " + GamesStubSession.currentPlayer().getPlayerId());
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
