/*
 * Reports the sign-in state to AS3 as a Boolean. It returns null instead of a value when the
 * context or the helper has not been created yet.
 */
package hl.ane.googleplay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import hl.ane.googleplay.GooglePlayServiceExtension;

public class IsSignIn implements FREFunction {
	public IsSignIn() {
	}

	@Override
	public FREObject call(FREContext c, FREObject[] args) {
		Log.d(GooglePlayServiceExtension.TAG, "java called : IsSignIn");

		FREObject boolSign = null;
		// Answers null, not false, when the helper has not been created yet.
		if( GooglePlayServiceExtension.context != null && GooglePlayServiceExtension.context.mHelper != null ) {
			GooglePlayServiceExtension.context.mHelper.getApiClient();
			Boolean isSigned = GooglePlayServiceExtension.context.mHelper.isSignedIn();
			Log.d(GooglePlayServiceExtension.TAG, "isSigned : "
					+ Boolean.toString(isSigned));

			// If this call comes from the wrong thread, the trace is printed and null is returned.
			try {
			    boolSign = FREObject.newObject( isSigned );
			} catch( FREWrongThreadException e ) {
				e.printStackTrace();
			}
		}
		return boolSign;
	}
}
