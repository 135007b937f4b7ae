package com.obderen.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra parameters to send with an ad request.
 */
public class AdParameters {

    private final Map<String, String> obderenParameters = new LinkedHashMap<String, String>();

    /**
     * The wall's extra parameters, by name; put entries into the returned map to add them.
     */
    public Map<String, String> getObderenParameters() {
        // Returns the live map, not a copy; it keeps insertion order, which the wall query
        // follows.
        return obderenParameters;
    }
}
