package hl.ane.googleplay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import hl.ane.googleplay.GooglePlayServiceExtension;

public class SignOut implements FREFunction {
	public SignOut() {
	}

	@Override
	public FREObject call(FREContext c, FREObject[] args) {
		Log.d(GooglePlayServiceExtension.TAG, "java called : signOut");
		// Nothing to sign out of if signIn has never run, because mHelper is still null then.
		if( GooglePlayServiceExtension.context.mHelper != null ) {
			GooglePlayServiceExtension.context.mHelper.signOut();
		}
		return null;
	}
}
