/*
 * Checks the heartbeat controller as the component runtime builds it, and the once-a-day
 * bookkeeping of HeartBeatStorage that it rests on. Each call to heartBeatInfo builds a new
 * runtime over the same application context. Send times stored in SharedPreferences therefore
 * carry over between runtimes and between the steps of one test.
 */
package com.google.firebase.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeat.HeartBeatInfo.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatControllerTest {
  private static final long DAY = 24 * 60 * 60 * 1000L;

  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Runnable::run as the executor runs the runtime's work on the calling thread, so the returned
   * info can be used at once.
   */
  private HeartBeatInfo heartBeatInfo() {
    return ComponentRuntime.builder(Runnable::run)
        .addComponent(Component.of(context, Context.class))
        .addComponent(HeartBeatController.component())
        .build()
        .get(HeartBeatInfo.class);
  }

  @Test
  public void heartBeatCodeThroughTheComponentRuntime() {
    HeartBeatInfo info = heartBeatInfo();

    // The first call for fire-a finds neither the tag nor the global flag sent within a day, so
    // COMBINED is expected; both are now recorded, giving NONE. The new tag fire-b is then due
    // only for itself, giving SDK.
    assertEquals(Status.COMBINED, info.getHeartBeatCode("fire-a"));
    assertEquals(Status.NONE, info.getHeartBeatCode("fire-a"));
    assertEquals(Status.SDK, info.getHeartBeatCode("fire-b"));
  }

  @Test
  public void globalWhenOnlyTheGlobalSendIsDue() {
    HeartBeatStorage storage = HeartBeatStorage.create(context);
    long now = System.currentTimeMillis();
    // fire-a is recorded as sent now and the global flag as sent two days ago, so only the global
    // send is due and GLOBAL is expected.
    storage.shouldSendSdkHeartBeat("fire-a", now);
    storage.shouldSendGlobalHeartBeat(now - 2 * DAY);

    assertEquals(Status.GLOBAL, heartBeatInfo().getHeartBeatCode("fire-a"));
  }

  @Test
  public void storageSendsOnceADayForEachTagAndForTheGlobalFlag() {
    HeartBeatStorage storage = HeartBeatStorage.create(context);
    long t = 1_000_000L;

    // t + DAY - 1 is one millisecond short of a day after t, so fire-a is not due; fire-b has its
    // own key, so it is due at t + 1.
    assertTrue(storage.shouldSendSdkHeartBeat("fire-a", t));
    assertFalse(storage.shouldSendSdkHeartBeat("fire-a", t + DAY - 1));
    assertTrue(storage.shouldSendSdkHeartBeat("fire-b", t + 1));
    assertTrue(storage.shouldSendSdkHeartBeat("fire-a", t + DAY));
    // The last send is recorded only when it is due, so the day counts from t + DAY now.
    assertFalse(storage.shouldSendSdkHeartBeat("fire-a", t + 2 * DAY - 1));

    // The global flag has its own key, so the fire-a and fire-b sends above do not count against
    // it.
    assertTrue(storage.shouldSendGlobalHeartBeat(t));
    assertFalse(storage.shouldSendGlobalHeartBeat(t + DAY - 1));
    assertTrue(storage.shouldSendGlobalHeartBeat(t + DAY));
    // Kept in SharedPreferences: a new storage reads the same times.
    assertFalse(HeartBeatStorage.create(context).shouldSendGlobalHeartBeat(t + DAY + 1));
  }
}
