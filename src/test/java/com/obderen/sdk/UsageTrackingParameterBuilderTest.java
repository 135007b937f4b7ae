/*
 * Tests UsageTrackingParameterBuilder under Robolectric. One test checks that init throws on the
 * main thread, succeeds on a worker thread, and that get-ads parameters then include a udid. The
 * other checks which names the install and get-ads builds put in the query. Each result is turned
 * into a Uri by query, so a parameter can be read back by name.
 */
package com.obderen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.obderen.clientapi.ObderenHttpApiParameters;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackingParameterBuilderTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Appending to an empty builder gives a Uri that holds only these pairs as its query, in the
     * order they were added.
     */
    private static Uri query(ObderenHttpApiParameters parameters) {
        Uri.Builder address = new Uri.Builder();
        parameters.appendTo(address);
        return address.build();
    }

    @Test
    public void initRefusesTheMainThreadAndOnAWorkerReadiesTheUdid() throws Exception {
        // The test body runs on Robolectric's main thread, so this call must throw
        // IllegalAccessException.
        assertThrows(IllegalAccessException.class, () -> UsageTrackingParameterBuilder.init(app));

        // A one-element array lets the lambda hand a caught exception back, because a lambda
        // cannot assign a local variable.
        Exception[] failure = new Exception[1];
        Thread worker = new Thread(() -> {
            try {
                UsageTrackingParameterBuilder.init(app);
            } catch (IllegalAccessException e) {
                failure[0] = e;
            }
        });
        worker.start();
        // join waits for the worker to end, so any write to failure[0] is visible before the
        // assertion reads it.
        worker.join();
        assertNull(failure[0]);
        assertNotNull(query(new UsageTrackingParameterBuilder().buildObderenHttpApiParametersForGetAds(app))
                .getQueryParameter("udid"));
    }

    @Test
    public void installParametersCarryReferrerAndPackageNameAndGetAdsParametersNeither() {
        UsageTrackingParameterBuilder builder = new UsageTrackingParameterBuilder();
        Uri install = query(builder.buildObderenHttpApiParameters(app, "campaign"));
        assertEquals("campaign", install.getQueryParameter("referrer"));
        assertEquals("hl.ane.googleplay", install.getQueryParameter("packageName"));
        // An empty referrer is still sent, with an empty value; the overload without a referrer
        // leaves the name out entirely.
        assertEquals("", query(builder.buildObderenHttpApiParameters(app, "")).getQueryParameter("referrer"));
        assertFalse(query(builder.buildObderenHttpApiParameters(app)).getQueryParameterNames().contains("referrer"));

        Uri getAds = query(builder.buildObderenHttpApiParametersForGetAds(app));
        assertTrue(getAds.getQueryParameterNames().contains("udid"));
        for (String left : List.of("referrer", "packageName", "androidId", "handsetId")) {
            assertFalse(left, getAds.getQueryParameterNames().contains(left));
        }
    }
}
