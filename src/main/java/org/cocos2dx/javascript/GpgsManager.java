/*
 * Connects a Cocos JavaScript game to Google Play Games Services for sign-in, achievements,
 * leaderboards and the player ID, and reports outcomes back to script as named events. init stores
 * the activity and then checks authentication right away. A successful check or sign-in runs
 * onSignedIn, which creates the achievement, leaderboard and player clients and fetches the player
 * ID asynchronously. Play Games calls are started on the UI thread, and each event sent back is
 * evaluated on the GL thread through the JavaScript bridge. All state is static, and the
 * achievement, leaderboard and display methods do nothing until sign-in has created their clients.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayersClient;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public final class GpgsManager {
    /**
     * Gives the activity held by the weak reference, or null if init was never called or the
     * referent has been cleared.
     */
    private static Activity act() {
        return (sActRef != null) ? sActRef.get() : null;
    }

    private static final String TAG = "GPGS";

    /**
     * Read through act() by increment, unlock, submitScore and the show methods, which return
     * early when it yields null.
     */
    private static WeakReference<Activity> sActRef;

    private static GamesSignInClient gamesSignInClient;
    private static AchievementsClient achievementsClient;
    private static LeaderboardsClient leaderboardsClient;
    private static PlayersClient playersClient;

    /**
     * Stays empty until getCurrentPlayer succeeds after sign-in, and is reset to empty on
     * sign-out.
     */
    private static String playerID = "";
    /**
     * Used directly by checkAuth, signIn, signOut and sendResultToCocos, so init must run before
     * any of them.
     */
    private static Activity activity = null;

    private GpgsManager() {
    }

    /**
     * Turns a status code into a readable label; an unlisted code such as 404 gives "CODE(404)".
     */
    private static String codeName(int code) {
        switch (code) {
            case 0:
                return "SUCCESS(0)";
            case 10:
                return "DEVELOPER_ERROR(10)";
            case 7:
                return "NETWORK_ERROR(7)";
            case 12501:
                return "SIGN_IN_CANCELLED(12501)";
            case 12502:
                return "IN_PROGRESS(12502)";
            default:
                return "CODE(" + code + ")";
        }
    }

    /**
     * Creates the sign-in client once and reuses it afterwards, so the activity passed on the
     * first call is the one it is bound to.
     */
    private static void ensureSignInClient(Activity act) {
        if (gamesSignInClient == null) {
            gamesSignInClient = PlayGames.getGamesSignInClient(act);
        }
    }

    /**
     * Sends the cached ID without fetching it, so a call made just after sign-in may send an empty
     * string while the player lookup is still pending.
     */
    public static void getGoogleID() {
        Log.i(TAG, "@@ GPGS getGoogleID");
        sendResultToCocos("GPGS_PLAYER_OK", playerID);
    }

    /**
     * Silent check: only an authenticated result triggers onSignedIn, while a failed or
     * unauthenticated result sends no event.
     */
    public static void checkAuth() {
        Log.i(TAG, "@@ GPGS checkAuth");
        activity.runOnUiThread(() -> {
            ensureSignInClient(activity);
            gamesSignInClient.isAuthenticated()
                    .addOnCompleteListener(t -> {
                        if (t.isSuccessful()) {
                            boolean auth = t.getResult().isAuthenticated();
                            if (auth) {
                                onSignedIn(activity);
                            }
                        }
                    });
        });
    }

    public static void increment(String achievementId, int incrementBy) {
        var current = act();
        if (current == null) {
            return;
        }
        if (achievementsClient != null) {
            achievementsClient.increment(achievementId, incrementBy);
        }
    }

    /**
     * The activity must be stored before checkAuth runs, because checkAuth dereferences it.
     */
    public static void init(Activity activity) {
        sActRef = new WeakReference<>(activity);
        GpgsManager.activity = activity;
        checkAuth();
    }

    /**
     * Tries the silent check first and asks for interactive sign-in only when that check fails or
     * reports not authenticated.
     */
    public static void signIn() {
        Activity act = activity;
        if (act == null) {
            Log.e(TAG, "activity==null");
            return;
        }

        act.runOnUiThread(() -> {
            ensureSignInClient(act);

            gamesSignInClient.isAuthenticated()
                    .addOnCompleteListener(task -> {
                        boolean isAuth = task.isSuccessful() && task.getResult().isAuthenticated();
                        if (isAuth) {
                            onSignedIn(act);
                            return;
                        }

                        gamesSignInClient.signIn()
                                .addOnCompleteListener(signinTask -> {
                                    if (signinTask.isSuccessful()) {
                                        boolean isAuth2 = signinTask.getResult().isAuthenticated();
                                        if (isAuth2) {
                                            onSignedIn(act);
                                            return;
                                        }
                                    }
                                    // Reached when the sign-in task failed or finished
                                    // unauthenticated, so each interactive attempt sends either
                                    // GPGS_SIGNIN_OK or GPGS_SIGNIN_FAIL.
                                    onSignInFailed();
                                })
                                .addOnFailureListener(ex -> {
                                    if (ex instanceof ApiException) {
                                        ((ApiException) ex).getStatusCode();
                                    }
                                    // The completion listener above has already reported the failure.
                                });
                    });
        });
    }

    /**
     * Signs out through the GoogleSignIn client with the games sign-in options; the cleanup runs
     * on completion whether or not sign-out succeeded.
     */
    public static void signOut() {
        Log.i(TAG, "@@ GPGS signOut");
        activity.runOnUiThread(() -> {
            GoogleSignIn.getClient(
                            activity,
                            GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                    .signOut().addOnCompleteListener(t -> {
                        // Once these are cleared, later increment, unlock, submitScore and show
                        // calls become no-ops until the next sign-in. The sign-in client itself is
                        // kept.
                        achievementsClient = null;
                        leaderboardsClient = null;
                        playersClient = null;
                        playerID = "";
                        sendResultToCocos("GPGS_SIGNOUT_OK", "");
                    });
        });
    }

    /**
     * GPGS_SIGNIN_OK is sent before the player lookup completes, so playerID may still be empty
     * when script receives it.
     */
    private static void onSignedIn(Activity act) {
        Log.i(TAG, "@@ GPGS onSignedIn");
        achievementsClient = PlayGames.getAchievementsClient(act);
        leaderboardsClient = PlayGames.getLeaderboardsClient(act);
        playersClient = PlayGames.getPlayersClient(act);

        playersClient.getCurrentPlayer()
                .addOnSuccessListener(p -> {
                    playerID = p.getPlayerId();
                });

        sendResultToCocos("GPGS_SIGNIN_OK", "");
    }

    private static void onSignInFailed() {
        Log.i(TAG, "@@ GPGS onSignInFailed");
        sendResultToCocos("GPGS_SIGNIN_FAIL", "");
    }

    /**
     * Builds a call to onGPGSEvent(event, data) on the JavaEventMgr component of the scene's
     * Canvas node, and runs it on the GL thread. The cast requires the stored activity to be a
     * Cocos2dxActivity.
     */
    private static void sendResultToCocos(final String event, final String data) {
        ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "cc.director.getScene().getChildByName('Canvas').getComponent('JavaEventMgr').onGPGSEvent('" + event + "','" + data + "')");
            }
        });
    }

    /**
     * Returns quietly, with no event, when the activity is gone or no sign-in has happened.
     */
    public static void submitScore(String leaderboardId, long score) {
        var current = act();
        if (current == null) {
            return;
        }
        if (leaderboardsClient != null) {
            leaderboardsClient.submitScore(leaderboardId, score);
        }
    }

    public static void unlock(String achievementId) {
        var current = act();
        if (current == null) {
            return;
        }
        if (achievementsClient != null) {
            achievementsClient.unlock(achievementId);
        }
    }

    /**
     * Success opens the achievements screen with no event, while failure to get the intent sends
     * GPGS_UI_FAIL with "achievements".
     */
    public static void showAchievements() {
        var current = act();
        if (current == null || achievementsClient == null) {
            return;
        }

        current.runOnUiThread(() -> {
            achievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(intent -> current.startActivity(intent))
                    .addOnFailureListener(e -> sendResultToCocos("GPGS_UI_FAIL", "achievements"));
        });
    }

    /**
     * Works like showAchievements, but reports "leaderboard" as the failure data.
     */
    public static void showLeaderboard(String leaderboardId) {
        var current = act();
        if (current == null || leaderboardsClient == null) {
            return;
        }

        current.runOnUiThread(() -> {
            leaderboardsClient.getLeaderboardIntent(leaderboardId)
                    .addOnSuccessListener(intent -> current.startActivity(intent))
                    .addOnFailureListener(e -> sendResultToCocos("GPGS_UI_FAIL", "leaderboard"));
        });
    }
}
