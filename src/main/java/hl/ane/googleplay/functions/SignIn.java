/*
 * Starts sign-in by launching GooglePlayServiceActivity and returns null right away. The outcome
 * reaches AS3 later as a SIGN_IN_SUCCESS or SIGN_IN_FAIL status event.
 */
package hl.ane.googleplay.functions;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import hl.ane.googleplay.GooglePlayServiceActivity;
import hl.ane.googleplay.GooglePlayServiceExtension;

public class SignIn implements FREFunction {
	public SignIn() {
	}

	@Override
	public FREObject call(FREContext c, FREObject[] args) {
		Log.d(GooglePlayServiceExtension.TAG, "java called : signIn");
		
		Intent intent = new Intent(c.getActivity(),
				GooglePlayServiceActivity.class);
		c.getActivity().startActivityForResult( intent, 1 );

		return null;
	}

	/**
	 * Only logs; the sign-in result is handled by the context's listener callbacks.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(GooglePlayServiceExtension.TAG, "SignIn.java onActivityResult : ");
	}
}
