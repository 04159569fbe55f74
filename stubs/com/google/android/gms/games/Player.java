// Stand-in for a Play Games player: just the id.
package com.google.android.gms.games;

public final class Player {
    private final String playerId;

    Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
