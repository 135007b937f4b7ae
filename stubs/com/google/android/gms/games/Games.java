// Stand-in for Play Games services (a game server, not rebuilt): players, achievements and
// leaderboards, kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Entry points of the Play Games APIs; each call needs a connected client, which
 * GoogleApiClient.getPlayer() checks.
 */
public final class Games {

    public static final PlayersApi Players = new PlayersApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    private Games() {
    }

    public static class PlayersApi {

        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.getPlayer();
        }
    }

    public static class AchievementsApi {

        /** The ids of the unlocked achievements. */
        public final Set<String> unlocked = new HashSet<String>();

        /** The steps each incremental achievement has. */
        public final Map<String, Integer> steps = new HashMap<String, Integer>();

        public Intent getAchievementsIntent(GoogleApiClient client) {
            client.getPlayer();
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public synchronized void unlock(GoogleApiClient client, String id) {
            client.getPlayer();
            unlocked.add(id);
        }

        public synchronized void increment(GoogleApiClient client, String id, int numSteps) {
            client.getPlayer();
            steps.merge(id, numSteps, Integer::sum);
        }
    }

    public static class LeaderboardsApi {

        /** Each leaderboard's best score. */
        public final Map<String, Long> bestScores = new HashMap<String, Long>();

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            client.getPlayer();
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        /**
         * Keeps the score when it beats the leaderboard's best.
         */
        public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            client.getPlayer();
            // Always keeps the higher score; Play Games leaderboards can also be set to rank lower
            // scores as better.
            bestScores.merge(leaderboardId, score, Math::max);
        }
    }
}
