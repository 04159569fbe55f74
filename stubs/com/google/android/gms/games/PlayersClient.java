// Stand-in for Play Games' players client: the current player while signed in.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The player comes from GamesStubSession alone; no request reaches Play Games.
 */
public final class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        Player player = GamesStubSession.currentPlayer();
        Log.i(GamesStubSession.TAG, "getCurrentPlayer -> " + (player == null ? "none" : player.getPlayerId()));
        if (player == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(player);
    }
}
