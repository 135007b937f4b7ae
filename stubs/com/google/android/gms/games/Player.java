// Stand-in for Play Games' player (a sign-in and game server, not rebuilt).
package com.google.android.gms.games;

public class Player {

    private final String displayName;

    public Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
