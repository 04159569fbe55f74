// Not in the real SDK: the Play Games stand-in's own signed-in state, shared with the Google
// Sign-In stand-in. Nobody is signed in at first; the player id is made once per process.
package com.google.android.gms.games;

import java.util.UUID;

public final class GamesStubSession {
    public static final String TAG = "GamesStub";

    private static final Player PLAYER = new Player("player-" + UUID.randomUUID());
    private static boolean signedIn;
    private static boolean cancelNextSignIn;

    private GamesStubSession() {
    }

    /** The player while signed in, else null. */
    public static synchronized Player currentPlayer() {
        return signedIn ? PLAYER : null;
    }

    public static synchronized void signIn() {
        signedIn = true;
    }

    /** Test switch only (app code never calls it): the next interactive sign-in is cancelled. */
    public static synchronized void cancelNextSignIn() {
        cancelNextSignIn = true;
    }

    static synchronized boolean takeCancelNextSignIn() {
        boolean cancel = cancelNextSignIn;
        cancelNextSignIn = false;
        return cancel;
    }

    public static synchronized void signOut() {
        signedIn = false;
    }
}
