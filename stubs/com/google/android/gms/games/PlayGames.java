// Stand-in for Play Games Services v2's entry point: hands out the clients.
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

/**
 * Every getter ignores the activity the real SDK binds its clients to.
 */
public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        Log.i(GamesStubSession.TAG, "getGamesSignInClient");
        return new GamesSignInClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        Log.i(GamesStubSession.TAG, "getAchievementsClient");
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        Log.i(GamesStubSession.TAG, "getLeaderboardsClient");
        return new LeaderboardsClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        Log.i(GamesStubSession.TAG, "getPlayersClient");
        return new PlayersClient();
    }
}
