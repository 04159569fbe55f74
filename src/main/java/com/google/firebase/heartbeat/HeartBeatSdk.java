package com.google.firebase.heartbeat;

/** An SDK that takes part in heartbeats; the controller's component asks for the set of them. */
public interface HeartBeatSdk {}
