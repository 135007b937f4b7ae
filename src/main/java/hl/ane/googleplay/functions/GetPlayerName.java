/*
 * Returns the signed-in player's display name to AS3 as a string. It returns null when there is no
 * helper, when the player is not signed in, or when wrapping the string fails.
 */
package hl.ane.googleplay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import hl.ane.googleplay.GooglePlayServiceExtension;

public class GetPlayerName implements FREFunction {
	public GetPlayerName() {
	}

	@Override
	public FREObject call(FREContext c, FREObject[] args) {
		Log.d(GooglePlayServiceExtension.TAG, "java called : GetPlayerName");
		// False if signIn has never run, because mHelper is still null then.
		Boolean isSigned = GooglePlayServiceExtension.context.mHelper != null
				&& GooglePlayServiceExtension.context.mHelper.isSignedIn();
		Log.d(GooglePlayServiceExtension.TAG, "isSigned : "
				+ Boolean.toString(isSigned));
		
		FREObject myName = null;
		if( isSigned ) {
			// Reads the current player through the API client of the shared helper; this runs only
			// after isSignedIn has been checked.
			Player p = Games.Players.getCurrentPlayer(GooglePlayServiceExtension.context.mHelper.getApiClient());
			String strPlayerName = p.getDisplayName();

			try {
				myName = FREObject.newObject( strPlayerName );
			} catch( FREWrongThreadException e ) {
				e.printStackTrace();
			}
		}
		return myName;
	}
}
