package com.google.firebase.heartbeat;

/** The interface to provide HeartBeat info. */
public interface HeartBeatInfo {

  /** Enum to define different status of the flag. */
  enum Status {
    /**
     * These numbers are what getValue returns. COMBINED's 3 equals SDK's 1 plus GLOBAL's 2, so
     * each flag maps to one bit of the value.
     */
    NONE(0),

    SDK(1),

    GLOBAL(2),

    COMBINED(3);

    private final int value;

    public int getValue() {
      return value;
    }

    Status(int value) {
      this.value = value;
    }
  }

  /**
   * Returns the heartbeat flag. The status flag can be one of:
   *
   * <p>1. NONE, The sdk has not produced any heartbeat yet.
   *
   * <p>2. SDK, The sdk has produced heartbeat for the day but the global flag
   * has not been set.
   *
   * <p>3. GLOBAL, The global flag has been set for the day but the sdk has not
   * produced any heart beat yet.
   *
   * <p>4. COMBINED, Both the global flag as well as the sdk has been set. (This
   * flag does not provide any info about the number of sdk's produced
   * heartbeat).
   */
  Status getHeartBeatCode(String heartBeatTag);
}
