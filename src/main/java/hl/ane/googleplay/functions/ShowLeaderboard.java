/*
 * Opens the Google Play Games screen that lists all leaderboards, on top of the AIR activity, when
 * the player is signed in. It always returns null and does nothing otherwise.
 */
package hl.ane.googleplay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.games.Games;

import hl.ane.googleplay.GooglePlayServiceExtension;

public class ShowLeaderboard implements FREFunction {
	public ShowLeaderboard() {
	}

	@Override
	public FREObject call(FREContext c, FREObject[] args) {
		Log.d(GooglePlayServiceExtension.TAG, "java called : showLeaderboard");
		// False if signIn has never run, because mHelper is still null then.
		Boolean isSigned = GooglePlayServiceExtension.context.mHelper != null
				&& GooglePlayServiceExtension.context.mHelper.isSignedIn();
		Log.d(GooglePlayServiceExtension.TAG, "isSigned : "
				+ Boolean.toString(isSigned));
		if( isSigned ) {
			// Started from the context's activity with RC_UNUSED, so any result goes to that
			// activity.
			c.getActivity().startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(GooglePlayServiceExtension.context.mHelper.getApiClient()),
					GooglePlayServiceExtension.RC_UNUSED );
		}
		return null;
	}
}
