/*
 * Gathers device identifiers and the app package name into ObderenHttpApiParameters name/value
 * pairs for install tracking and ad requests. The static init, run on a background thread, waits
 * up to three seconds for the OpenUDID manager to become initialized, so that a later build call
 * can read the identifier at once. Each private getter catches its own exceptions and returns
 * null. The build methods add a pair only for a non-null, non-empty value and log the ones they
 * skip. OpenUDID is used only if no opt-out service exists for the app's package and an OpenUDID
 * service is installed; the first non-null value read is cached in a static field shared by all
 * instances.
 */
package com.obderen.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obderen.clientapi.ObderenHttpApiParameters;

import java.util.List;

import org.openudid.OpenUDID_manager;

/**
 * Builds request parameters from device data.
 */
public class UsageTrackingParameterBuilder {

    private static final String OBDEREN_INSTALL_AID_PARAM = "androidId";
    private static final String OBDEREN_INSTALL_REFERRER_PARAM = "referrer";
    private static final String OBDEREN_INSTALL_HID_PARAM = "handsetId"; // IMEI/ESN
    private static final String OBDEREN_INSTALL_MAC_ADDR_PARAM = "macAddress";
    private static final String OBDEREN_INSTALL_PACKAGE_NAME_PARAM = "packageName";
    private static final String OBDEREN_INSTALL_OPEN_UDID = "udid";
    private static final String TAG = "ParameterBuilder";

    private static final String OPEN_UDID_INTENT_FILTER = "org.OpenUDID.GETUDID";

    /**
     * Stays null until getOpenUdid reads a non-null value; it is only assigned in getOpenUdid and
     * never reset, so later builds reuse it without rechecking opt-out.
     */
    private static String openUdid = null; // cached value

    /**
     * This method initializes certain features of the library that should be called before fetching
     * parameters.
     *
     * @param context
     *            Your application context.
     */
    public static void init(Context context) throws IllegalAccessException {

        Looper looper = Looper.getMainLooper();

        // The main thread is rejected because the polling loop below can sleep for up to 3000 ms,
        // which would block the UI.
        if (looper.getThread().equals(Thread.currentThread())) {
            throw new IllegalAccessException("Cannot call init() from the main UI thread");
        }
        // Gives the calling worker thread a Looper if it has none, before sync runs on that
        // thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // When OpenUDID is disabled, init only logs and returns; no sync is started.
        if (!isOpenUdidEnabled(context)) {
            ObderenLogger.i(TAG, "Open UDID has been disabled");
        }
        else {
            // Starts the OpenUDID sync; the loop below then polls isInitialized instead of waiting
            // on this call.
            OpenUDID_manager.sync(context);
            try {
                // wait for UDID creation: thread should sleep during this time...
                final int sleepIterMS = 10; // interval to sleep between loop
                final int sleepLoggingThreshold = 1000;
                final int timeoutMS = 3000; // max time to wait for UDID to set up
                // With 3000 ms in 10 ms steps, the loop polls at most 300 times.
                int remainingMS = timeoutMS;

                do {
                    // only log once every so often...
                    if ((remainingMS % sleepLoggingThreshold) == 0) {
                        // remainingMS starts at 3000 and drops by 10, so the modulo check is true
                        // at 3000, 2000 and 1000, and this logs at most three times.
                        ObderenLogger.v(TAG, "UsageTrackingParameterBuilder.init() Sleeping...");
                    }
                    Thread.sleep(sleepIterMS);
                    // Checked after the sleep, so even an already initialized manager costs one 10
                    // ms sleep.
                    if (OpenUDID_manager.isInitialized()) {
                        ObderenLogger.d(TAG, "UDID initialized: " + OpenUDID_manager.getOpenUDID());
                        // Breaking skips the decrement, so remainingMS stays positive and the
                        // timeout warning below is not logged.
                        break;
                    }
                    remainingMS -= sleepIterMS;
                } while (remainingMS > 0);
                // 3000 is a multiple of 10, so remainingMS reaches exactly zero only when all 300
                // polls fail.
                if (remainingMS == 0) {
                    ObderenLogger.w(TAG, "Unable to get Open UDID: timeout reached.");
                }
            }
            catch (InterruptedException e) {
                // Thread.sleep clears the interrupt flag when it throws; setting it again lets
                // code higher up the stack see the interrupt.
                Thread.currentThread().interrupt();
                ObderenLogger.d(TAG, "Interrupted while waiting for Open UDID");
            }
            catch (Exception e) {
                // Any other failure while polling is logged and swallowed, so init still returns
                // normally.
                ObderenLogger.d(TAG, "Error when retrieving Open UDID");
            }
        }
    }


    /**
     * Builds parameters for install tracking.
     *
     *
     * @param context
     *            The Context of the application.
     * @return An instance of ObderenHttpApiParameters built from the device data.
     */
    public ObderenHttpApiParameters buildObderenHttpApiParameters(Context context) {
        // A null referrer means the result has no referrer pair.
        return buildObderenHttpApiParameters(context, null);
    }

    /**
     * Builds parameters for install tracking.
     *
     * @param context
     *            The Context of the application
     * @param referrer
     *            The referrer to add to the query.
     * @return An instance of ObderenHttpApiParameters built from the device data.
     */
    public ObderenHttpApiParameters buildObderenHttpApiParameters(Context context, String referrer) {
        // Pairs are added in a fixed order: referrer, androidId, handsetId, macAddress,
        // packageName, udid. Each is added only when its value is non-null and non-empty.
        ObderenHttpApiParameters params = new ObderenHttpApiParameters();

        if (referrer != null) {
            params.addNameValuePair(OBDEREN_INSTALL_REFERRER_PARAM, referrer);
        }

        String androidId = this.getAId(context);
        if (androidId != null && androidId.length() > 0) {
            params.addNameValuePair(OBDEREN_INSTALL_AID_PARAM, androidId);
        }
        else {
            ObderenLogger.d(TAG, "Android ID is not available");
        }

        String ime = this.getDeviceId(context); // IMEI if GSM - on CDMA this will
                                                // return the ESN
        if (ime != null && ime.length() > 0) {
            params.addNameValuePair(OBDEREN_INSTALL_HID_PARAM, ime);
        }
        else {
            ObderenLogger.d(TAG, "IMEI/ESN is not available");
        }

        String macAddress = this.getMacAddr(context);
        if (macAddress != null && macAddress.length() > 0) {
            params.addNameValuePair(OBDEREN_INSTALL_MAC_ADDR_PARAM, macAddress);
        }
        else {
            ObderenLogger.d(TAG, "MAC Address is not available");
        }

        String packageName = this.getPackageName(context);
        if (packageName != null && packageName.length() > 0) {
            params.addNameValuePair(OBDEREN_INSTALL_PACKAGE_NAME_PARAM, packageName);
        }
        else {
            ObderenLogger.d(TAG, "Package Name is not available");
        }

        // If init has not already produced a cached value, this may start an OpenUDID sync on the
        // calling thread.
        String oUdid = this.getOpenUdid(context);
        if (oUdid != null && oUdid.length() > 0) {
            params.addNameValuePair(OBDEREN_INSTALL_OPEN_UDID, oUdid);
        }
        else {
            ObderenLogger.d(TAG, "Open UDID is not available");
        }
        return params;
    }

    /**
     * Same steps as the install build but with no referrer and no package name, giving at most
     * androidId, handsetId, macAddress and udid.
     */
    public ObderenHttpApiParameters buildObderenHttpApiParametersForGetAds(Context context) {
        ObderenHttpApiParameters params = new ObderenHttpApiParameters();

        String androidId = this.getAId(context);
        if (androidId != null && androidId.length() > 0) {
            params.addNameValuePair(OBDEREN_INSTALL_AID_PARAM, androidId);
        }
        else {
            ObderenLogger.d(TAG, "Android ID is not available");
        }

        String ime = this.getDeviceId(context); // IMEI if GSM - on CDMA this will
                                                // return the ESN
        if (ime != null && ime.length() > 0) {
            params.addNameValuePair(OBDEREN_INSTALL_HID_PARAM, ime);
        }
        else {
            ObderenLogger.d(TAG, "IMEI/ESN is not available");
        }

        String macAddress = this.getMacAddr(context);
        if (macAddress != null && macAddress.length() > 0) {
            params.addNameValuePair(OBDEREN_INSTALL_MAC_ADDR_PARAM, macAddress);
        }
        else {
            ObderenLogger.d(TAG, "MAC Address is not available");
        }

        String oUdid = this.getOpenUdid(context);
        if (oUdid != null && oUdid.length() > 0) {
            params.addNameValuePair(OBDEREN_INSTALL_OPEN_UDID, oUdid);
        }
        else {

            ObderenLogger.d(TAG, "Open UDID is not available");
        }
        return params;
    }

    private String getMacAddr(Context context) {

        String macAddr = null;
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // If the service or its connection info is null, the dereference throws; the catch
            // below turns that into a null result.
            macAddr = wm.getConnectionInfo().getMacAddress();
        } catch (Exception errMACRetrieval) {
            ObderenLogger.w(TAG, "Unable to get MAC. " + errMACRetrieval.getMessage());
        }
        return macAddr;
    }

    private String getPackageName(Context context) {
        String packageName = null;
        try {
            Context appContext = context.getApplicationContext();
            // A null application context yields null, which the callers log as unavailable.
            packageName = appContext == null ? null : appContext.getPackageName();
        } catch (Exception errGetPackageName) {
            ObderenLogger.d(TAG, "Unable to get package name. " + errGetPackageName.getMessage());
        }
        return packageName;
    }

    private String getDeviceId(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            imei = tm.getDeviceId(); // this throws SecurityException if
                                        // permission.READ_PHONE_STATE is not present in
                                        // AndroidManifest
        } catch (Exception errIMEIRetrieval) {
            // Covers the SecurityException noted above as well as a null TelephonyManager; the
            // method then returns null.
            ObderenLogger.w(TAG, "Unable to get IMEI/ESN. " + errIMEIRetrieval.getMessage());
        }
        return imei;
    }

    private String getAId(Context context) {
        String androidId = null;
        try {
            // The setting can itself be null, which the callers check before adding the pair.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception errAIdRetrieval) {
            ObderenLogger.w(TAG, "Unable to get Android ID. " + errAIdRetrieval.getMessage());
        }
        return androidId;
    }

    /**
     * Gets whether or not Open UDID should be used: it is disabled when an opt-out service is
     * found, otherwise enabled when an OpenUDID service is available.
     */
    private static boolean isOpenUdidEnabled(Context context) {
        // Starts false, so a null context leaves OpenUDID disabled.
        boolean enabled = false;

        if (context == null) {
            Log.w(TAG, "isOpenUdidEnabled: context is null");
        }
        else {

            // The opt-out action is scoped to the package; for example, package com.example.app
            // gives com.example.app.OPENUDIDOPTOUT.
            String sOptOutAction = String.format("%s.OPENUDIDOPTOUT", context.getPackageName());
            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(
                    new Intent(sOptOutAction), 0);

            // The opt-out wins: any matching service disables OpenUDID even when an OpenUDID
            // service is also installed.
            if (list.size() > 0) {
                ObderenLogger.i(TAG, "OpenUDID opt-out found - OpenUDID disabled");
            }
            else {
                // Enabled only when at least one installed service handles the GETUDID action.
                enabled = context.getPackageManager()
                        .queryIntentServices(new Intent(OPEN_UDID_INTENT_FILTER), 0).size() > 0;
            }
        }

        return enabled;
    }

    /**
     * Gets the Open UDID for this device. If not configured, it will return null.
     */
    private String getOpenUdid(Context context) {
        // The cache is checked first, so once a value is set, enablement and sync are skipped on
        // every later call.
        if(UsageTrackingParameterBuilder.openUdid == null) {
            if(isOpenUdidEnabled(context)) { 
                // A sync is started only when the manager is not yet initialized; an already
                // initialized manager is read directly.
                if(!OpenUDID_manager.isInitialized()) {
                    OpenUDID_manager.sync(context);
                }
                // If the manager has no value yet, this stores null, so the next call runs the
                // checks again.
                UsageTrackingParameterBuilder.openUdid = OpenUDID_manager.getOpenUDID();
            }
        }
        // Null when the context is null, OpenUDID is disabled, or no value has been obtained yet.
        return UsageTrackingParameterBuilder.openUdid;
    }
}
