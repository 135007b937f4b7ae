/*
 * Passes each SDK log message unchanged to android.util.Log, one method per level: info, verbose,
 * debug and warning.
 */
package com.obderen.sdk;

import android.util.Log;

/**
 * Logging for the SDK, through android.util.Log.
 */
public class ObderenLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
