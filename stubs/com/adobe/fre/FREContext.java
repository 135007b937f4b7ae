// Stand-in for Adobe AIR's runtime (com.adobe.fre): the host that loads a native extension.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One extension context: its functions, the activity AIR runs in, and the status events it sends.
 */
public abstract class FREContext {

    /**
     * The ActionScript side's view of the status events: each is {code, level}, in the order they
     * were dispatched, from whatever thread dispatched them.
     */
    public final BlockingQueue<String[]> statusEvents = new LinkedBlockingQueue<String[]>();

    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /**
     * Called by the host to attach the activity that AIR runs in.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        // Only queued here, unlike AIR, which dispatches a StatusEvent to ActionScript.
        statusEvents.add(new String[] { code, level });
    }
}
