/*
 * Connects the AIR runtime to Google Play Games on Android. getFunctions tells AIR which Java
 * handler runs for each AS3 function name. startSignIn is called from
 * GooglePlayServiceActivity.onCreate; it creates the shared GameHelper once, with this context as
 * its listener, and starts sign-in. The helper later calls onSignInSucceeded or onSignInFailed,
 * which report to AS3 as status events and finish the activity. Those callbacks use the activity
 * stored by startSignIn, so startSignIn must run first.
 */
package hl.ane.googleplay;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.google.example.games.basegameutils.GameHelper;

import hl.ane.googleplay.functions.AchievementIncrement;
import hl.ane.googleplay.functions.AchievementUnlock;
import hl.ane.googleplay.functions.GetAppMarketVersion;
import hl.ane.googleplay.functions.GetPlayerName;
import hl.ane.googleplay.functions.IsSignIn;
import hl.ane.googleplay.functions.LeaderBoardSubmitScore;
import hl.ane.googleplay.functions.ShowAchievement;
import hl.ane.googleplay.functions.ShowObderen;
import hl.ane.googleplay.functions.ShowLeaderboard;
import hl.ane.googleplay.functions.SignIn;
import hl.ane.googleplay.functions.SignOut;

import java.util.HashMap;
import java.util.Map;

/**
 * GooglePlayServiceContext call from Flash (AS3)
 */
public class GooglePlayServiceContext extends FREContext implements GameHelper.GameHelperListener {

	/**
	 * Activity that hosts the current sign-in, set by startSignIn and cleared after either
	 * listener callback finishes it.
	 */
	private GooglePlayServiceActivity gpsActivity;

	/**
	 * Shared with the function classes and the activity through
	 * GooglePlayServiceExtension.context; null until the first sign-in creates it.
	 */
	public GameHelper mHelper;

	/* (non-Javadoc)
	 * @see com.adobe.fre.FREContext#dispose()
	 */
	@Override
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see com.adobe.fre.FREContext#getFunctions()
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {

		// A new map is built on each call; the keys are the exact names the AS3 side calls.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put( "showAchievement", new ShowAchievement() );
		functions.put( "showLeaderboard", new ShowLeaderboard() );
		functions.put( "signIn", new SignIn() );
		functions.put( "signOut", new SignOut() );
		functions.put( "leaderboardSubmitScore", new LeaderBoardSubmitScore() );
		functions.put( "achievementUnlock", new AchievementUnlock() );
		functions.put( "achievementIncrement", new AchievementIncrement() );
		functions.put("getPlayerName", new GetPlayerName());
		functions.put("getAppMarketVersion", new GetAppMarketVersion());
		functions.put("isSignIn", new IsSignIn());
		functions.put("showObderen", new ShowObderen());
		
		return functions;
	}

	public void startSignIn( GooglePlayServiceActivity gpsa ) {
		gpsActivity = gpsa;
		
		Log.d( GooglePlayServiceExtension.TAG, "GooglePlayServiceContext.startSignIn" );
		// setup runs only when the helper is created, so later sign-ins reuse the same helper and
		// listener.
		if( mHelper == null ) {
			mHelper = new GameHelper( gpsa, GameHelper.CLIENT_GAMES );
			mHelper.setup( this );
		}
		// Runs on every call, which binds the existing helper to the new activity; that activity's
		// onStart repeats both calls.
		mHelper.onStart( gpsa );
		mHelper.beginUserInitiatedSignIn();
	}
	
	protected void onStop(){
		Log.d( GooglePlayServiceExtension.TAG, "GooglePlayServiceContext.onStop" );
	}
	
	/**
	 * Forwards a version string to AS3 as an ON_GET_APP_MARKET_VERSION status event.
	 */
	public void onGetAppMarketVersion(String marketVersion) {
		this.dispatchStatusEventAsync("ON_GET_APP_MARKET_VERSION", marketVersion);
	}

	@Override
	public void onSignInFailed() {
		Log.d( GooglePlayServiceExtension.TAG, "GooglePlayServiceContext.onSignInFailed" );
		// AS3 receives code SIGN_IN_FAIL with level "fail"; finishing the activity returns control
		// to the AIR activity.
		this.dispatchStatusEventAsync( "SIGN_IN_FAIL", "fail" );
		gpsActivity.finish();
		gpsActivity = null;
	}

	@Override
	public void onSignInSucceeded() {
		Log.d( GooglePlayServiceExtension.TAG, "GooglePlayServiceContext.onSignInSucceeded" );
		// AS3 receives code SIGN_IN_SUCCESS with level "ok" before the sign-in activity is closed.
		this.dispatchStatusEventAsync( "SIGN_IN_SUCCESS", "ok" );
		gpsActivity.finish();
		gpsActivity = null;
	}
}
