/*
 * Decides, for a given SDK tag, which heartbeat flags are due right now. It asks a lazily created
 * storage whether an SDK-level heartbeat and a global heartbeat should be sent at the current
 * time, then folds the two answers into one Status. component() registers it with the component
 * runtime, which supplies the application Context and the set of every HeartBeatSdk component.
 */
package com.google.firebase.heartbeat;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Core Heartbeat implementation.
 */
public class HeartBeatController implements HeartBeatInfo {
  private static final ThreadFactory threadFactory =
      (Runnable r) -> new Thread(r, "heartbeat-information-executor");

  private Provider<HeartBeatStorage> storageProvider;
  private final Executor executor;
  private final Set<HeartBeatSdk> heartBeatSdks;

  /**
   * Wraps storage creation in Lazy so the storage is built when first requested rather than when
   * the component is created.
   */
  private HeartBeatController(Context applicationContext, Set<HeartBeatSdk> sdks) {
    // The executor keeps no core thread and at most one worker, queueing extra tasks without
    // bound; that single named thread exits after 30 seconds idle.
    this(
        new Lazy<>(() -> HeartBeatStorage.create(applicationContext)),
        sdks,
        new ThreadPoolExecutor(
            0,
            1,
            30,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            threadFactory));
  }

  HeartBeatController(
      Provider<HeartBeatStorage> storageProvider,
      Set<HeartBeatSdk> heartBeatSdks,
      Executor executor) {
    this.storageProvider = storageProvider;
    this.heartBeatSdks = heartBeatSdks;
    this.executor = executor;
  }

  /** Component for the HeartBeat. */
  public static Component<HeartBeatInfo> component() {
    return Component.builder(HeartBeatInfo.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.setOf(HeartBeatSdk.class))
        .factory(
            c ->
                new HeartBeatController(
                    c.get(Context.class), c.setOf(HeartBeatSdk.class)))
        .build();
  }

  /** Gets the heartbeat status for the sdk. */
  @Override
  public Status getHeartBeatCode(String heartBeatTag) {
    // One timestamp feeds both checks so they judge the same instant. Both true gives COMBINED,
    // only global gives GLOBAL, only SDK gives SDK, and neither gives NONE, matching values 3, 2,
    // 1 and 0.
    long currentTime = System.currentTimeMillis();
    boolean hasSdkHeartBeat = storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTime);
    boolean hasGlobalHeartBeat = storageProvider.get().shouldSendGlobalHeartBeat(currentTime);
    if (hasSdkHeartBeat && hasGlobalHeartBeat) {
      return Status.COMBINED;
    }
    if (hasGlobalHeartBeat) {
      return Status.GLOBAL;
    }
    if (hasSdkHeartBeat) {
      return Status.SDK;
    }
    return Status.NONE;
  }
}
