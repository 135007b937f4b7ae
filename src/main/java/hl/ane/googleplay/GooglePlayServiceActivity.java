package hl.ane.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.example.games.basegameutils.GameHelper;

/**
 * Transient activity that drives one Google Play Games sign-in; it finishes itself once the
 * listener in GooglePlayServiceContext reports success or failure, or when a result is delivered.
 */
public class GooglePlayServiceActivity extends Activity {
	
    /** Constant used in the "requestedClients" initialization to indicate that
     *  the application intends to use the Google Play Games APIs. */
    public static final int CLIENT_GAMES = 0x01;

    /** Constant used in the "requestedClients" initialization to indicate that
     *  the application intends to use the Google+ APIs. */
    public static final int CLIENT_PLUS = 0x02;

    /** Constant used in the "requestedClients" initialization to indicate that
     *  the application intends to use the App State APIs. */
    public static final int CLIENT_APPSTATE = 0x04;

    /** Constant used in the "requestedClients" initialization, implying all supported
     *  clients by the game helper utility. Namely, this implies a combination
     *  of all the CLIENT_* flags. */
    public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE;
    
    private static final String TAG = "BaseGameActivity";

    /**
     * Bit mask of CLIENT_* flags; only read by getGameHelper, and only when no helper exists yet.
     */
    protected int mRequestedClients = CLIENT_GAMES;
    
    protected boolean mDebugLog = false;

    /**
     * Constructs a GooglePlayServiceActivity with default client (GamesClient).
     */
    public GooglePlayServiceActivity() {
        super();
    }

    /**
     * Constructs a GooglePlayServiceActivity with the requested clients.
     * @param requestedClients The requested clients (a combination of CLIENT_GAMES,
     *         CLIENT_PLUS and CLIENT_APPSTATE).
     */
    protected GooglePlayServiceActivity(int requestedClients) {
        super();
        setRequestedClients(requestedClients);
    }
	
	/**
	 * Forwards the result to the shared helper so it can finish a resolution flow, then closes
	 * this activity either way.
	 */
	protected void onActivityResult(int request, int response, Intent data) {
		Log.d( GooglePlayServiceExtension.TAG, "StackBoxActivity.onActivityResult" );

		super.onActivityResult(request, response, data);
		// Throws if the extension context or its helper is null; onCreate normally creates the
		// helper first.
		GooglePlayServiceExtension.context.mHelper.onActivityResult(request, response, data);
		this.finish();
	}
	
	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}
	
	/**
	 * Lazily creates the shared helper; an existing helper is returned as is, so mRequestedClients
	 * and mDebugLog only apply to the first creation.
	 */
	public GameHelper getGameHelper() {
        if (GooglePlayServiceExtension.context.mHelper == null) {
        	GooglePlayServiceExtension.context.mHelper = new GameHelper(GooglePlayServiceExtension.context.getActivity(), mRequestedClients);
            GooglePlayServiceExtension.context.mHelper.enableDebugLog(mDebugLog);
        }
        return GooglePlayServiceExtension.context.mHelper;
    }

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		Log.d( GooglePlayServiceExtension.TAG, "StackBoxActivity onCreate" );

		super.onCreate(savedInstanceState);
		// Must run before onStart, which dereferences mHelper without a null check.
		GooglePlayServiceExtension.context.startSignIn( this );
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// startSignIn already called onStart and beginUserInitiatedSignIn, so on first launch the
		// helper sees both calls twice.
		GooglePlayServiceExtension.context.mHelper.onStart( this );
		GooglePlayServiceExtension.context.mHelper.beginUserInitiatedSignIn();
	}
}
