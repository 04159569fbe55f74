// Stand-in for Google Sign-In's client: signOut() signs the stand-in's games player out.
package com.google.android.gms.auth.api.signin;

import android.util.Log;

import com.google.android.gms.games.GamesStubSession;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<Void> signOut() {
        Log.i(GamesStubSession.TAG, "signOut");
        GamesStubSession.signOut();
        return Tasks.forResult(null);
    }
}
