/*
 * Drives the Google Play extension under Robolectric as AIR would, through its function table and
 * AirHostExample.call. The tests check status events, started activities, the game service's
 * stored scores and achievements, and the Obderen wall address. Each test loads a fresh context
 * with a device account set. Tests that need a signed-in player call signIn first; signOut or a
 * cleared account set up the signed-out and failing cases. Status events come from the context's
 * queue: either drained at once by events, or polled with a timeout when a background thread sends
 * them.
 */
package hl.ane.googleplay;

import static hl.ane.googleplay.AirHostExample.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import hl.ane.googleplay.functions.GetAppMarketVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import playstore.PlayStoreServer;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServiceExtensionTest {

    private FREContext air;

    /**
     * Setting the account before loading lets a later signIn succeed, and each test gets a new
     * context attached to a new activity.
     */
    @Before
    public void setUp() {
        GoogleApiClient.deviceAccount = "Ada";
        air = AirHostExample.load();
    }

    /**
     * Takes every event queued so far without waiting, as "code level" strings, so each check sees
     * only events since the last drain.
     */
    private List<String> events() {
        List<String> events = new ArrayList<String>();
        for (String[] event; (event = air.statusEvents.poll()) != null;) {
            events.add(event[0] + " " + event[1]);
        }
        return events;
    }

    @Test
    public void getFunctionsRegistersTheNamesActionScriptCalls() {
        assertEquals(Set.of("showAchievement", "showLeaderboard", "signIn", "signOut", "leaderboardSubmitScore",
                "achievementUnlock", "achievementIncrement", "getPlayerName", "getAppMarketVersion", "isSignIn",
                "showObderen"), air.getFunctions().keySet());
    }

    @Test
    public void signInReportsItsOutcomeAndIsSignInFollowsIt() throws Exception {
        // Before signIn has ever run, isSignIn returns null, not false.
        assertNull(call(air, "isSignIn"));

        // signIn is called directly, not through call, so this test can keep the sign-in activity
        // it starts and check that it finishes.
        air.getFunctions().get("signIn").call(air, new FREObject[0]);
        Intent started = shadowOf(air.getActivity()).getNextStartedActivityForResult().intent;
        Activity signIn = Robolectric.buildActivity(GooglePlayServiceActivity.class, started).setup().get();
        // Running the main looper lets posted sign-in work finish and queue its status event
        // before events reads the queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("SIGN_IN_SUCCESS ok"), events());
        assertTrue(signIn.isFinishing());
        assertTrue(call(air, "isSignIn").getAsBool());

        call(air, "signOut");
        assertFalse(call(air, "isSignIn").getAsBool());

        // With no device account, the next signIn must report SIGN_IN_FAIL.
        GoogleApiClient.deviceAccount = null;
        call(air, "signIn");
        assertEquals(List.of("SIGN_IN_FAIL fail"), events());
    }

    @Test
    public void getPlayerNameAnswersTheSignedInAccount() throws Exception {
        call(air, "signIn");
        assertEquals("Ada", call(air, "getPlayerName").getAsString());
        call(air, "signOut");
        // After signOut, getPlayerName returns null.
        assertNull(call(air, "getPlayerName"));
    }

    @Test
    public void showAchievementAndShowLeaderboardStartTheirScreensOnlyWhenSignedIn() throws Exception {
        call(air, "signIn");
        call(air, "showAchievement");
        IntentForResult achievements = shadowOf(air.getActivity()).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
        // Both screens are started for a result with RC_UNUSED as the request code.
        assertEquals(GooglePlayServiceExtension.RC_UNUSED, achievements.requestCode);
        call(air, "showLeaderboard");
        IntentForResult leaderboards = shadowOf(air.getActivity()).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
        assertEquals(GooglePlayServiceExtension.RC_UNUSED, leaderboards.requestCode);

        call(air, "signOut");
        call(air, "showAchievement");
        call(air, "showLeaderboard");
        // When signed out, neither call starts an activity, and the two earlier ones were already
        // consumed, so the queue is empty.
        assertNull(shadowOf(air.getActivity()).getNextStartedActivityForResult());
    }

    @Test
    public void scoresAndAchievementsReachTheServiceOnlyWhenSignedIn() throws Exception {
        call(air, "signIn");
        call(air, "leaderboardSubmitScore", "lb_high", 1500);
        call(air, "achievementUnlock", "ach_first");
        call(air, "achievementIncrement", "ach_steps", 3);
        // Two increments of 3 on the same id add up to the 6 steps asserted below.
        call(air, "achievementIncrement", "ach_steps", 3);
        assertEquals(Long.valueOf(1500), Games.Leaderboards.bestScores.get("lb_high"));
        assertTrue(Games.Achievements.unlocked.contains("ach_first"));
        assertEquals(Integer.valueOf(6), Games.Achievements.steps.get("ach_steps"));

        call(air, "signOut");
        // These calls are made while signed out, so the stored 1500, the unlocked set and the 6
        // steps must all stay as they were.
        call(air, "leaderboardSubmitScore", "lb_high", 9000);
        call(air, "achievementUnlock", "ach_signed_out");
        call(air, "achievementIncrement", "ach_steps", 3);
        assertEquals(Long.valueOf(1500), Games.Leaderboards.bestScores.get("lb_high"));
        assertFalse(Games.Achievements.unlocked.contains("ach_signed_out"));
        assertEquals(Integer.valueOf(6), Games.Achievements.steps.get("ach_steps"));
    }

    @Test
    public void gameFunctionsDoNothingBeforeSignInHasRun() throws Exception {
        // mHelper is still null here, so every function must stop at its null check without
        // starting anything or changing the service's state.
        call(air, "showAchievement");
        call(air, "showLeaderboard");
        assertNull(call(air, "getPlayerName"));
        call(air, "signOut");
        call(air, "leaderboardSubmitScore", "lb_early", 10);
        call(air, "achievementUnlock", "ach_early");
        call(air, "achievementIncrement", "ach_early_steps", 1);
        assertNull(shadowOf(air.getActivity()).getNextStartedActivityForResult());
        assertNull(Games.Leaderboards.bestScores.get("lb_early"));
        assertFalse(Games.Achievements.unlocked.contains("ach_early"));
        assertNull(Games.Achievements.steps.get("ach_early_steps"));
    }

    @Test
    public void getAppMarketVersionSendsTheStoreVersionAndNothingForAnUnlistedApp() throws Exception {
        PlayStoreServer store = new PlayStoreServer(Map.of("hl.ane.googleplay", "3.0.2"));
        // This server lists only another package, so no version is found for this app and no event
        // may be sent.
        PlayStoreServer otherApps = new PlayStoreServer(Map.of("com.example.other", "1.0"));
        try {
            GetAppMarketVersion.storeAddress = store.detailsAddress();
            call(air, "getAppMarketVersion");
            // The version is sent from a background thread, so the poll waits up to ten seconds
            // for it.
            String[] event = air.statusEvents.poll(10, TimeUnit.SECONDS);
            assertEquals("ON_GET_APP_MARKET_VERSION 3.0.2", event[0] + " " + event[1]);

            GetAppMarketVersion.storeAddress = otherApps.detailsAddress();
            call(air, "getAppMarketVersion");
            // Two seconds with nothing queued is taken as no event.
            assertNull(air.statusEvents.poll(2, TimeUnit.SECONDS));
        } finally {
            // Stopping both servers in finally frees them even when an assertion fails.
            store.stop();
            otherApps.stop();
        }
    }

    @Test
    public void showObderenOpensTheWallWithSitePlacementAndDeviceIds() throws Exception {
        Context app = air.getActivity().getApplication();
        // A known Android id, a device id and READ_PHONE_STATE are set so the wall address must
        // carry exactly these ids.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-7");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-7");
        shadowOf(air.getActivity().getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);

        call(air, "showObderen", 1234, "level-end");
        Uri wall = Uri.parse(AirHostExample.wallAddress(air));
        assertEquals("1234", wall.getQueryParameter("siteId"));
        assertEquals("level-end", wall.getQueryParameter("placementId"));
        assertEquals("aid-7", wall.getQueryParameter("androidId"));
        assertEquals("imei-7", wall.getQueryParameter("handsetId"));
        // macAddress and udid are checked only for being present.
        assertTrue(wall.getQueryParameterNames().containsAll(List.of("macAddress", "udid")));

        call(air, "showObderen", "not a number", "level-end");
        // A site id that is not a number reaches the wall address as 0.
        assertEquals("0", Uri.parse(AirHostExample.wallAddress(air)).getQueryParameter("siteId"));
    }

    @Test
    public void activityResultIsForwardedToTheHelperAndFinishesTheActivity() throws Exception {
        air.getFunctions().get("signIn").call(air, new FREObject[0]);
        Intent started = shadowOf(air.getActivity()).getNextStartedActivityForResult().intent;
        GooglePlayServiceActivity signIn = Robolectric.buildActivity(GooglePlayServiceActivity.class, started)
                .create().get();

        // A cancelled result, passed straight to onActivityResult, must make sign-in fail and
        // finish the activity.
        signIn.onActivityResult(GameHelper.RC_RESOLVE, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("SIGN_IN_FAIL fail"), events());
        assertTrue(signIn.isFinishing());
        // The activity must work through the same helper object the extension holds.
        assertSame(GooglePlayServiceExtension.context.mHelper, signIn.getGameHelper());
    }
}
