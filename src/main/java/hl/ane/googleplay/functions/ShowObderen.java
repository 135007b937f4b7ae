package hl.ane.googleplay.functions;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.obderen.sdk.AdParameters;
import com.obderen.sdk.Obderen;

import hl.ane.googleplay.GooglePlayServiceExtension;

/**
 * Shows an Obderen ad wall as a popup; args[0] is the site id, args[1] the placement id.
 */
public class ShowObderen implements FREFunction {
	public ShowObderen() {
	}

	@Override
	public FREObject call(FREContext c, FREObject[] args) {
		Activity act = c.getActivity();
		
		Log.d(GooglePlayServiceExtension.TAG, "java called : ShowObderen");
		
		Obderen obderen = Obderen.getObderen(act.getBaseContext());
		
		// Defaults used if reading an argument throws; the wall is still shown with them.
		int siteId = 0;
		String placement = "";
		try {
			// A missing argument throws ArrayIndexOutOfBoundsException, which none of these catch
			// blocks handle.
			siteId = args[0].getAsInt();
			placement = args[1].getAsString();
		} catch( FREWrongThreadException e ) {
			// WARNING : FREWrongThreadException is thrown when method is called from diff thread.
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			 e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			 e.printStackTrace();
		}

		obderen.setSiteId(siteId);
		
		AdParameters adParameters = new AdParameters();
		// Placement is passed as the "placementId" Obderen parameter.
		adParameters.getObderenParameters().put("placementId", placement);
		obderen.displayWall(act.getBaseContext(), adParameters, Obderen.WallDisplayType.POPUP);
		return null;
	}
}
