/*
 * Robolectric tests for two components the app starts from its manifest: a broadcast to
 * NotificationUtil must post a notification that opens AppActivity, and the Firebase instance-ID
 * event must reach AppFirebaseInstanceIDService, which logs the token. The deliver helper sends
 * each broadcast and runs the main looper, then reads the notification with id 0, so the two
 * deliveries in the first test are both read from that id.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.TestSupport.idle;
import static org.cocos2dx.javascript.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.elrivio.mergecat.AppFirebaseInstanceIDService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

/** What the host starts from the manifest: the notification receiver and the token service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void broadcastPostsNotificationThatOpensTheGame() {
        Notification n = deliver(new Intent(app, NotificationUtil.class)
                .putExtra("title", "Cats").putExtra("msg", "Come back").putExtra("code", 7));

        assertEquals("channel", n.getChannelId());
        assertEquals("Cats", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The icon id is then checked against the app's resources, so the test pins a real
        // drawable and not just a number.
        assertEquals(2131099776, n.getSmallIcon().getResId());
        assertEquals("drawable", app.getResources().getResourceTypeName(2131099776));
        ShadowPendingIntent content = shadowOf(n.contentIntent);
        assertTrue(content.isActivity());
        assertEquals(AppActivity.class.getName(), content.getSavedIntent().getComponent().getClassName());
        // The request code of the content intent comes from the "code" extra, 7 here.
        assertEquals(7, content.getRequestCode());

        // With no "code" extra the request code falls back to 0.
        n = deliver(new Intent(app, NotificationUtil.class).putExtra("title", "Cats"));
        assertEquals(0, shadowOf(n.contentIntent).getRequestCode());
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        // Setting the package limits resolution to this app's own manifest, so the assertion below
        // proves the service is declared for this action.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        assertEquals(AppFirebaseInstanceIDService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        Robolectric.buildService(AppFirebaseInstanceIDService.class, event).create().startCommand(0, 1);

        // The expected text reuses the same getToken call, so the test does not depend on any
        // fixed token value.
        assertTrue(logged("[FirebaseInstanceIDService]",
                "Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
    }

    /**
     * Idling the main looper is needed because the broadcast is only handled when the looper runs.
     */
    private Notification deliver(Intent intent) {
        app.sendBroadcast(intent);
        idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }
}
