// Stand-in for Play Games' leaderboards client: logs submitScore; the leaderboard screen's intent
// only while signed in.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class LeaderboardsClient {
    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        Log.i(GamesStubSession.TAG, "submitScore " + leaderboardId + " " + score);
    }

    public Task getLeaderboardIntent(String leaderboardId) {
        Log.i(GamesStubSession.TAG, "getLeaderboardIntent " + leaderboardId);
        if (GamesStubSession.currentPlayer() == null) {
            return Task.failure(new ApiException(4));
        }
        return Task.success(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD"));
    }
}
