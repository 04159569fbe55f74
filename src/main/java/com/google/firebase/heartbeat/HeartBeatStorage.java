package com.google.firebase.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps in SharedPreferences the last time each SDK tag, and the global flag, sent a heartbeat.
 * At most one heartbeat a day is sent for each of them.
 */
class HeartBeatStorage {
  private static final String PREFERENCES_NAME = "FirebaseHeartBeat";
  private static final String GLOBAL = "global";
  private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;

  private final SharedPreferences preferences;

  private HeartBeatStorage(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  static HeartBeatStorage create(Context context) {
    return new HeartBeatStorage(
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
  }

  synchronized boolean shouldSendSdkHeartBeat(String heartBeatTag, long millis) {
    return shouldSend("sdk:" + heartBeatTag, millis);
  }

  synchronized boolean shouldSendGlobalHeartBeat(long millis) {
    return shouldSend(GLOBAL, millis);
  }

  /** True, recording millis as the last send, when none was sent within the last day. */
  private boolean shouldSend(String key, long millis) {
    if (preferences.contains(key) && millis - preferences.getLong(key, 0) < ONE_DAY_MS) {
      return false;
    }
    preferences.edit().putLong(key, millis).apply();
    return true;
  }
}
