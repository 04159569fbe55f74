// Stand-in for Play Games' players client: the current player while signed in.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class PlayersClient {
    PlayersClient() {
    }

    public Task getCurrentPlayer() {
        Player player = GamesStubSession.currentPlayer();
        Log.i(GamesStubSession.TAG, "getCurrentPlayer -> " + (player == null ? "none" : player.getPlayerId()));
        if (player == null) {
            return Task.failure(new ApiException(4));
        }
        return Task.success(player);
    }
}
