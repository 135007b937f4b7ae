package com.obderen.clientapi;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Name/value pairs for an Obderen HTTP API request, kept in the order they were added.
 */
public class ObderenHttpApiParameters {

    /**
     * Kept as a list, not a map, so the order holds and a repeated name is appended once per pair.
     */
    private final List<String[]> pairs = new ArrayList<String[]>();

    public void addNameValuePair(String name, String value) {
        pairs.add(new String[] { name, value });
    }

    /**
     * Appends each pair, URL-encoded, to the query of the given address.
     *
     * @param address
     *            The builder of the request's address.
     */
    public void appendTo(Uri.Builder address) {
        for (String[] pair : pairs) {
            address.appendQueryParameter(pair[0], pair[1]);
        }
    }
}
