// Stand-in for Play Games' leaderboards client: logs submitScore; the leaderboard screen's intent
// only while signed in.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * submitScore only logs here, where Play Games would post the score to the leaderboard; nothing is
 * kept.
 */
public final class LeaderboardsClient {
    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        Log.i(GamesStubSession.TAG, "submitScore " + leaderboardId + " " + score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Log.i(GamesStubSession.TAG, "getLeaderboardIntent " + leaderboardId);
        if (GamesStubSession.currentPlayer() == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD"));
    }
}
