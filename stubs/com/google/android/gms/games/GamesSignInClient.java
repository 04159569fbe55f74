// Stand-in for Play Games' sign-in client: answers from the stand-in's own state; signIn()
// always succeeds.
package com.google.android.gms.games;

import android.util.Log;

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
        GamesStubSession.signIn();
        Log.i(GamesStubSession.TAG, "signIn -> " + GamesStubSession.currentPlayer().getPlayerId());
        return Task.success(new AuthenticationResult(true));
    }
}
