// Stand-in for Google's sample sign-in helper for Play Games, which no registry serves: it signs
// in with the stand-in GoogleApiClient.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in and tells the listener how it went; the service's answer comes later, on
 * the main looper, once per sign-in.
 */
public class GameHelper {

    public static final int CLIENT_GAMES = 0x01;

    /** Request code of a sign-in resolution's result. */
    public static final int RC_RESOLVE = 9001;

    private static final String TAG = "GameHelper";

    public interface GameHelperListener {

        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable serviceAnswer = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            // Never starts a resolution activity; the answer is only whether the device has an
            // account.
            notifyListener(apiClient.connect());
        }
    };
    private GameHelperListener listener;
    private boolean connecting;
    private boolean debugLog;

    /**
     * The stand-in signs in to Play Games alone, whatever clients are asked for.
     */
    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void onStart(Activity activity) {
        // Only logs; the sample's GameHelper connects here, signing in again without the user
        // asking.
        debugLog("onStart");
    }

    /**
     * Starts a sign-in; ignored while one is under way.
     */
    public void beginUserInitiatedSignIn() {
        if (connecting) {
            debugLog("beginUserInitiatedSignIn: sign-in already under way, ignored");
            return;
        }
        connecting = true;
        mainHandler.post(serviceAnswer);
    }

    /**
     * A resolution's result: RESULT_OK tries the connection again, anything else ends the sign-in
     * as failed. Ignored when no sign-in is under way.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_RESOLVE || !connecting) {
            debugLog("onActivityResult: ignored");
            return;
        }
        mainHandler.removeCallbacks(serviceAnswer);
        connecting = false;
        if (responseCode == Activity.RESULT_OK) {
            beginUserInitiatedSignIn();
        }
        else {
            notifyListener(false);
        }
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void signOut() {
        apiClient.disconnect();
    }

    private void notifyListener(boolean success) {
        debugLog("sign-in " + (success ? "succeeded" : "failed"));
        if (listener != null) {
            if (success) {
                listener.onSignInSucceeded();
            }
            else {
                listener.onSignInFailed();
            }
        }
    }

    private void debugLog(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}
