/*
 * Opens an email app from AIR with an attachment and returns null. The first argument is parsed as
 * a URI and set as EXTRA_STREAM on an ACTION_SENDTO intent with a fixed subject, body and mailto
 * recipient, and the intent is started from the application context. Any exception, including a
 * missing argument or no app to handle the intent, is logged.
 */
package com.evtetec.extensions.device.email;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

public class SendEmail implements FREFunction {

	public static final String KEY = "sendEmail";

	private String TAG;

	@Override
	public FREObject call(final FREContext context, FREObject[] args) {
		final DeviceContext pContext = (DeviceContext)context;
		
		Context mContext = context.getActivity().getApplicationContext();
		
		TAG = pContext.getIdentifier() + ".sendEmail";
		Log.i(TAG, "Invoked sendEmail");

		try {
			String name = args[0].getAsString();
			Log.i(TAG, "Log path: " + name );
			Uri uri = Uri.parse( name );
			
			Intent intent = new Intent( Intent.ACTION_SENDTO );
			intent.setType("text/plain");
			intent.putExtra( Intent.EXTRA_SUBJECT, "Words Android Log" );
			intent.putExtra( Intent.EXTRA_TEXT, "Log attached");
			intent.putExtra( Intent.EXTRA_STREAM, uri );
			intent.setData(Uri.parse("mailto:alerts@mail.example"));
			// The intent is started from the application context rather than an Activity. Without
			// FLAG_ACTIVITY_NEW_TASK, Android throws instead of launching it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity( intent );
		}
		catch( Exception e )
		{
			Log.i( TAG, e.getMessage() );
			e.printStackTrace();
		}

		return null;
	}
}
