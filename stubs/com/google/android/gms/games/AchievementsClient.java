// Stand-in for Play Games' achievements client: logs unlock and increment; the achievements
// screen's intent only while signed in.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Unlock and increment only log here, where Play Games would record the player's progress; this
 * stub keeps no achievement state.
 */
public final class AchievementsClient {
    AchievementsClient() {
    }

    public void unlock(String achievementId) {
        Log.i(GamesStubSession.TAG, "unlock " + achievementId);
    }

    public void increment(String achievementId, int numSteps) {
        Log.i(GamesStubSession.TAG, "increment " + achievementId + " by " + numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        Log.i(GamesStubSession.TAG, "getAchievementsIntent");
        if (GamesStubSession.currentPlayer() == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }
}
