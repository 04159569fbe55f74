/*
 * Checks Play Games sign-in, sign-out, player id, achievements, leaderboards and the start-up
 * check. Results are read from the events sent to JS through onGPGSEvent, the calls logged under
 * GamesStub and the activities started. Every test begins from signedOutStart, so a session left
 * signed in by an earlier test does not carry over. GamesStubSession sets what the service
 * answers, such as a cancelled sign-in or a player already signed in.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestSupport.idle;
import static org.cocos2dx.javascript.TestSupport.js;
import static org.cocos2dx.javascript.TestSupport.launch;
import static org.cocos2dx.javascript.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.GamesStubSession;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Play Games through the start (AppActivity) and the static calls the JS makes. */
@RunWith(RobolectricTestRunner.class)
public class GpgsManagerTest {
    @Test
    public void cancelledSignInFailsOnceThenSignInGivesPlayerIdAndSignOutClearsIt() {
        signedOutStart();
        // A cancelled sign-in gives a single GPGS_SIGNIN_FAIL; the log is cleared after it, so the
        // final list holds only the later events.
        GamesStubSession.cancelNextSignIn();
        GpgsManager.signIn();
        idle();
        assertEquals(List.of("GPGS_SIGNIN_FAIL"), events());
        ShadowLog.clear();
        GpgsManager.signIn();
        idle();
        // getGoogleID sends GPGS_PLAYER_OK with the player's id while signed in, and
        // GPGS_PLAYER_OK with no data once signed out, as the final list shows.
        GpgsManager.getGoogleID();
        String id = GamesStubSession.currentPlayer().getPlayerId();
        GpgsManager.signOut();
        idle();
        GpgsManager.getGoogleID();
        idle();

        assertEquals(List.of("GPGS_SIGNIN_OK", "GPGS_PLAYER_OK " + id, "GPGS_SIGNOUT_OK", "GPGS_PLAYER_OK"), events());
    }

    @Test
    public void afterSignInCallsReachServiceAndScreensOpen() {
        ShadowActivity activity = signedOutStart();
        signIn();
        callAll();

        // Once signed in, each call reaches the service in the order it was made.
        assertEquals(List.of("unlock ach", "increment ach by 3", "submitScore board 42",
                "getAchievementsIntent", "getLeaderboardIntent board"), logs("GamesStub"));
        // Most recent first.
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", activity.getNextStartedActivity().getAction());
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", activity.getNextStartedActivity().getAction());
    }

    @Test
    public void startCheckSignsInOnlyWhenSomeoneIsSignedIn() {
        signedOutStart();
        // launch runs the start-up check: with nobody signed in it sends nothing, and once the
        // session has a signed-in player a new launch signs in and sends GPGS_SIGNIN_OK.
        launch();
        assertEquals(List.of(), events());

        GamesStubSession.signIn();
        launch();
        assertEquals(List.of("GPGS_SIGNIN_OK"), events());
    }

    @Test
    public void signedOutCallsAreDroppedAndFailedScreensReportUiFail() {
        ShadowActivity activity = signedOutStart();
        callAll();
        // While signed out, every call is dropped: nothing reaches the service and no event is
        // sent.
        assertEquals(List.of(), logs("GamesStub"));
        assertEquals(List.of(), events());

        signIn();
        // The session is signed out directly, not through GpgsManager, so the screen calls are
        // still attempted; each is expected to fail with GPGS_UI_FAIL naming its screen and to
        // start no activity.
        GamesStubSession.signOut();
        GpgsManager.showAchievements();
        GpgsManager.showLeaderboard("board");
        idle();
        assertEquals(List.of("GPGS_UI_FAIL achievements", "GPGS_UI_FAIL leaderboard"), events());
        assertNull(activity.getNextStartedActivity());
    }

    /** Launches the game and signs out through GpgsManager, then forgets the logs so far. */
    private static ShadowActivity signedOutStart() {
        ShadowActivity activity = shadowOf(launch().get());
        // Signing out through GpgsManager gives each test the same signed-out start, whatever
        // earlier tests left behind.
        GpgsManager.signOut();
        idle();
        ShadowLog.clear();
        return activity;
    }

    private static void signIn() {
        GpgsManager.signIn();
        idle();
        ShadowLog.clear();
    }

    private static void callAll() {
        GpgsManager.unlock("ach");
        GpgsManager.increment("ach", 3);
        GpgsManager.submitScore("board", 42);
        GpgsManager.showAchievements();
        GpgsManager.showLeaderboard("board");
        idle();
    }

    /** The Play Games events sent to JS, as "EVENT data". */
    private static List<String> events() {
        // Keeps only the onGPGSEvent calls and turns onGPGSEvent('EVT','data') into "EVT data",
        // trimming the trailing space when data is empty, so GPGS_SIGNIN_OK with '' becomes
        // GPGS_SIGNIN_OK.
        return js().stream().filter(s -> s.contains("onGPGSEvent("))
                .map(s -> s.replaceAll(".*onGPGSEvent\\('(\\w+)','(.*)'\\)$", "$1 $2").trim())
                .collect(Collectors.toList());
    }
}
