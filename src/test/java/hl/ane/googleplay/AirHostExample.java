package hl.ane.googleplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.obderen.sdk.ObderenWallActivity;

import hl.ane.googleplay.functions.GetAppMarketVersion;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import playstore.PlayStoreServer;

/**
 * Plays Adobe AIR's part, which no registry serves: loads the extension, attaches an activity as
 * AIR's, calls the functions by the names ActionScript uses and prints each result and status
 * event. Robolectric is Android's host. Run it with: mvn -q test -Dtest=AirHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

    /**
     * Loads the extension as AIR does and attaches an activity as AIR's.
     */
    static FREContext load() {
        // Run in the order AIR uses: initialize, then createContext.
        GooglePlayServiceExtension extension = new GooglePlayServiceExtension();
        extension.initialize();
        FREContext context = extension.createContext("hl.ane.googleplay");
        // Functions read the activity from the context, so it is attached before any call.
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        return context;
    }

    /**
     * Calls a function by its ActionScript name with String, Integer or Boolean arguments, then
     * does Android's part: starts the sign-in activity that signIn asked for, and runs the main
     * looper.
     */
    static FREObject call(FREContext context, String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Only String, Integer and Boolean are handled; any other type fails the Boolean cast.
            objects[i] = args[i] instanceof String ? FREObject.newObject((String) args[i])
                    : args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
                    : FREObject.newObject((Boolean) args[i]);
        }
        FREObject result = context.getFunctions().get(name).call(context, objects);
        if (name.equals("signIn")) {
            // signIn only asks for its activity and nothing here starts it, so it is built from
            // that same intent.
            Intent signIn = shadowOf(context.getActivity()).getNextStartedActivityForResult().intent;
            Robolectric.buildActivity(GooglePlayServiceActivity.class, signIn).setup();
        }
        // Runs what was posted to the main thread before the result is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Opens the Obderen wall that was started last and returns the address its WebView loaded.
     */
    static String wallAddress(FREContext context) {
        // Takes the next started activity, so this must follow showObderen with nothing started in
        // between.
        Intent started = shadowOf(context.getActivity()).getNextStartedActivity();
        Activity wall = Robolectric.buildActivity(ObderenWallActivity.class, started).setup().get();
        ViewGroup content = wall.findViewById(android.R.id.content);
        // The WebView is the content view's first child because onCreate set it with
        // setContentView.
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void run() throws Exception {
        PlayStoreServer store = new PlayStoreServer(Map.of("hl.ane.googleplay", "2.4.1"));
        // Points the store lookup at the local server, so no network is needed.
        GetAppMarketVersion.storeAddress = store.detailsAddress();
        // The account the client signs in as; null makes sign-in fail.
        GoogleApiClient.deviceAccount = "Ada";
        FREContext air = load();
        System.out.println("functions: " + air.getFunctions().keySet());

        call(air, "signIn");
        System.out.println("isSignIn: " + call(air, "isSignIn").getAsBool());
        System.out.println("getPlayerName: " + call(air, "getPlayerName").getAsString());
        call(air, "leaderboardSubmitScore", "lb_high", 1500);
        call(air, "achievementUnlock", "ach_first");
        call(air, "achievementIncrement", "ach_steps", 3);
        System.out.println("the service holds: " + Games.Leaderboards.bestScores + " "
                + Games.Achievements.unlocked + " " + Games.Achievements.steps);
        call(air, "showAchievement");
        System.out.println("showAchievement started: " + shadowOf(air.getActivity()).getNextStartedActivity());
        call(air, "showLeaderboard");
        System.out.println("showLeaderboard started: " + shadowOf(air.getActivity()).getNextStartedActivity());
        call(air, "getAppMarketVersion");
        call(air, "showObderen", 1234, "level-end");
        System.out.println("showObderen wall: " + wallAddress(air));
        call(air, "signOut");
        System.out.println("isSignIn after signOut: " + call(air, "isSignIn").getAsBool());
        // With no account this last signIn sends SIGN_IN_FAIL.
        GoogleApiClient.deviceAccount = null;
        call(air, "signIn");

        // getAppMarketVersion answers from its own thread, so events are polled with a wait, and
        // the loop ends after 5 seconds with none.
        for (String[] event; (event = air.statusEvents.poll(5, TimeUnit.SECONDS)) != null;) {
            System.out.println("status event: " + event[0] + " " + event[1]);
        }
        store.stop();
    }
}
