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
 * Adds steps to an incremental achievement; args[0] is the achievement id, args[1] the steps.
 * Does nothing if not signed in.
 */
public class AchievementIncrement implements FREFunction {
	public AchievementIncrement() {
	}

	@Override
	public FREObject call(FREContext c, FREObject[] args) {
		Log.d(GooglePlayServiceExtension.TAG, "java called : achievementIncrement");

		String achievementId = "";
		int steps = 0;
		// An argument that can't be read is only printed, and the call goes on with an empty id or
		// zero steps.
		try {
			achievementId = args[0].getAsString();
			steps = args[1].getAsInt();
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
			// getApiClient is reached only once the helper is non-null and signed in.
			Games.Achievements.increment(GooglePlayServiceExtension.context.mHelper.getApiClient(), achievementId, steps);
		}
		// Always returns null, so ActionScript gets no result value.
		return null;
	}
}
