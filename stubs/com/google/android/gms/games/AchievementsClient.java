// Stand-in for Play Games' achievements client: logs unlock and increment; the achievements
// screen's intent only while signed in.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class AchievementsClient {
    AchievementsClient() {
    }

    public void unlock(String achievementId) {
        Log.i(GamesStubSession.TAG, "unlock " + achievementId);
    }

    public void increment(String achievementId, int numSteps) {
        Log.i(GamesStubSession.TAG, "increment " + achievementId + " by " + numSteps);
    }

    public Task getAchievementsIntent() {
        Log.i(GamesStubSession.TAG, "getAchievementsIntent");
        if (GamesStubSession.currentPlayer() == null) {
            return Task.failure(new ApiException(4));
        }
        return Task.success(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }
}
