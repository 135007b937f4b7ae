// Stand-in for the OpenUDID library, which no registry serves: one UDID for the app, kept in its
// SharedPreferences.
package org.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    private static String openUDID;

    /**
     * Takes the UDID kept in the app's preferences, or makes a random one and keeps it.
     */
    public static synchronized void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String udid = prefs.getString(PREF_KEY, null);
        if (udid == null) {
            // Never asks other apps, unlike OpenUDID, which shares one id among the apps that
            // bundle it.
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(PREF_KEY, udid).commit();
        }
        openUDID = udid;
    }

    public static synchronized boolean isInitialized() {
        return openUDID != null;
    }

    public static synchronized String getOpenUDID() {
        return openUDID;
    }
}
