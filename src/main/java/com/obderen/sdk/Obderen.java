package com.obderen.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Shows the Obderen ad wall for one site.
 */
public class Obderen {

    /**
     * The ad server's wall page; the wall's parameters are added to it as a query.
     */
    public static String wallAddress = "https://www.obderen.com/wall";

    public enum WallDisplayType {
        POPUP
    }

    private static Obderen obderen;

    /**
     * Stays 0 until setSiteId is called, and 0 is then sent as siteId.
     */
    private int siteId;

    private Obderen() {
    }

    /**
     * The one shared instance.
     */
    public static synchronized Obderen getObderen(Context context) {
        // The context is ignored; the one instance is made lazily under the class lock.
        if (obderen == null) {
            obderen = new Obderen();
        }
        return obderen;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    /**
     * Opens the wall for this site with the given parameters and the device's parameters.
     *
     * @param context
     *            Any context; the wall starts in a new task.
     * @param adParameters
     *            The wall's extra parameters.
     * @param displayType
     *            How the wall is shown.
     */
    public void displayWall(Context context, AdParameters adParameters, WallDisplayType displayType) {
        // siteId comes first, then the caller's parameters in map order, then the device's; a
        // repeated name appears once per source in the query.
        Uri.Builder address = Uri.parse(wallAddress).buildUpon()
                .appendQueryParameter("siteId", Integer.toString(siteId));
        for (Map.Entry<String, String> parameter : adParameters.getObderenParameters().entrySet()) {
            address.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        new UsageTrackingParameterBuilder().buildObderenHttpApiParametersForGetAds(context).appendTo(address);

        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the wall.
        Intent wall = new Intent(context, ObderenWallActivity.class)
                .setData(address.build())
                .putExtra(ObderenWallActivity.EXTRA_DISPLAY_TYPE, displayType.name())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(wall);
    }
}
