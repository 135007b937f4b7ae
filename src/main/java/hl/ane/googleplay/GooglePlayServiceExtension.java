/*
 * Entry point that AIR loads for this extension. createContext builds the GooglePlayServiceContext
 * and also stores it in the static context field. The function classes and
 * GooglePlayServiceActivity use that field to reach the shared GameHelper.
 */
package hl.ane.googleplay;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GooglePlayServiceExtension implements FREExtension {
	
	public static final int RC_RESOLVE = 5000;
	/**
	 * Passed as the request code when the achievements and leaderboards screens are opened.
	 */
	public static final int RC_UNUSED = 5001;
	public static final String TAG = "hl_googleplayservice";
	
	// =================================================================================================================	
	//
	// Class Properties 
	//
	// =================================================================================================================	
		
	public static GooglePlayServiceContext context;
	
	// =================================================================================================================	
	// 
	// Interface Methods
	//
	// =================================================================================================================	

	/* (non-Javadoc)
	 * @see com.adobe.fre.FREExtension#createContext(java.lang.String)
	 */
	@Override
	public FREContext createContext( String extId ) {
		// Each call replaces the static field, so static users always see the most recently
		// created context.
		context = new GooglePlayServiceContext();
		return context;
	}
	
	/* (non-Javadoc)
	 * @see com.adobe.fre.FREExtension#dispose()
	 */
	@Override
	public void dispose() {
			Log.d( GooglePlayServiceExtension.TAG, "GooglePlayServiceExtension.dispose" );
	}

	/* (non-Javadoc)
	 * @see com.adobe.fre.FREExtension#initialize()
	 */
	@Override
	public void initialize() { }
}
