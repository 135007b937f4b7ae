// Stand-in for Google Play services' client (a sign-in and game server, not rebuilt): it connects
// with the account kept on this device, in memory.
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

/**
 * A connection to Play Games for the device's account.
 */
public class GoogleApiClient {

    /**
     * The display name of the Google account signed in on the device; null for none, and then
     * every connection fails.
     */
    public static String deviceAccount;

    private Player player;

    /**
     * Connects with the device's account; false when the device has none.
     */
    public boolean connect() {
        // Connects at once and returns the outcome; Play services' connect() returns nothing and
        // answers through callbacks.
        player = deviceAccount == null ? null : new Player(deviceAccount);
        return player != null;
    }

    public void disconnect() {
        player = null;
    }

    public boolean isConnected() {
        return player != null;
    }

    /**
     * The connected player.
     *
     * @throws IllegalStateException when not connected, as Play Games does.
     */
    public Player getPlayer() {
        if (player == null) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return player;
    }
}
