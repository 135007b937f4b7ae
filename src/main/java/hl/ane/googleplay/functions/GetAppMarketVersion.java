package hl.ane.googleplay.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import hl.ane.googleplay.GooglePlayServiceExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the app's version from its Play Store page off the calling thread; AS3 gets it as an
 * ON_GET_APP_MARKET_VERSION status event, and no event when the page can't be read or shows none.
 */
public class GetAppMarketVersion implements FREFunction {
	/**
	 * The store's details page, to which the app's package name is appended.
	 */
	public static String storeAddress = "https://play.google.com/store/apps/details?id=";

	/**
	 * Takes the softwareVersion element's text with the whitespace around it trimmed, so ">  2.4.1
	 * <" gives 2.4.1.
	 */
	private static final Pattern SOFTWARE_VERSION = Pattern.compile( "itemprop=\"softwareVersion\"[^>]*>\\s*([^<]*?)\\s*<" );

	public GetAppMarketVersion() {
	}

	@Override
	public FREObject call(FREContext c, FREObject[] args) {
		Log.d(GooglePlayServiceExtension.TAG, "java called : getAppMarketVersion");

		// Built before the thread starts, so the worker uses only this string and never the
		// context.
		final String address = storeAddress + c.getActivity().getPackageName();
		// The page is read on a new thread so call returns at once; the version arrives later as a
		// status event.
		new Thread( new Runnable() {
			@Override
			public void run() {
				try {
					Matcher version = SOFTWARE_VERSION.matcher( readPage( address ) );
					if( version.find() ) {
						GooglePlayServiceExtension.context.onGetAppMarketVersion( version.group( 1 ) );
					} else {
						Log.w(GooglePlayServiceExtension.TAG, "no version on " + address);
					}
				} catch( IOException e ) {
					// A failed read is only logged, and no event is sent.
					Log.w(GooglePlayServiceExtension.TAG, "cannot read " + address, e);
				}
			}
		} ).start();
		return null;
	}

	private static String readPage( String address ) throws IOException {
		try( InputStream in = new URL( address ).openStream() ) {
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read gives -1 at the end of the stream, which ends the loop.
			for( int n; ( n = in.read( buffer ) ) > 0; ) {
				page.write( buffer, 0, n );
			}
			// The whole page is decoded as UTF-8, whatever charset the server names.
			return page.toString( StandardCharsets.UTF_8.name() );
		}
	}
}
