/*
 * Unlocks a Google Play Games achievement for an ActionScript call. It reads the id from args[0],
 * checks the extension's shared game helper, and unlocks only while a player is signed in. It
 * always returns null, so AIR learns nothing of the outcome.
 */
package hl.ane.googleplay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.google.android.gms.games.Games;

import hl.ane.googleplay.GooglePlayServiceExtension;

/**
 * Unlocks an achievement; args[0] is the achievement id. Does nothing if not signed in.
 */
public class AchievementUnlock implements FREFunction {
	public AchievementUnlock() {
	}

	@Override
	public FREObject call(FREContext c, FREObject[] args) {
		Log.d(GooglePlayServiceExtension.TAG, "java called : achievementUnlock");

		// If reading args[0] throws, the exception is printed and this empty id is kept.
		String achievementId = "";
		try {
			achievementId = args[0].getAsString();
		} catch( FREWrongThreadException e ) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			 e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			 e.printStackTrace();
		}

		// False if signIn has never run, because mHelper is still null then.
		Boolean isSigned = GooglePlayServiceExtension.context.mHelper != null
				&& GooglePlayServiceExtension.context.mHelper.isSignedIn();
		Log.d(GooglePlayServiceExtension.TAG, "isSigned : "
				+ Boolean.toString(isSigned));
		if( isSigned ) {
			// getApiClient is reached only when the check above found mHelper non-null and signed
			// in.
			Games.Achievements.unlock(GooglePlayServiceExtension.context.mHelper.getApiClient(), achievementId);
		}
		return null;
	}
}
