/*
 * Shows the wall address from the starting intent's data in a WebView with JavaScript enabled,
 * styled by the display type extra.
 */
package com.obderen.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the wall's address in a WebView, in a dialog-styled window for a popup.
 */
public class ObderenWallActivity extends Activity {

    static final String EXTRA_DISPLAY_TYPE = "com.obderen.sdk.DISPLAY_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate builds the window; a missing or unmatched
        // extra keeps the default theme.
        if (Obderen.WallDisplayType.POPUP.name().equals(getIntent().getStringExtra(EXTRA_DISPLAY_TYPE))) {
            setTheme(android.R.style.Theme_Dialog);
        }
        super.onCreate(savedInstanceState);
        WebView wall = new WebView(this);
        wall.getSettings().setJavaScriptEnabled(true);
        setContentView(wall);
        wall.loadUrl(getIntent().getDataString());
    }
}
