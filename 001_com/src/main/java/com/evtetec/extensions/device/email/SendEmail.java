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
	/**
	 * This static key is used by the AIR application to identify the function.
	 */
	public static final String KEY = "sendEmail";
	private String TAG;
	
	/**
	 * This function is called from the AIR application, it is identified via the static KEY. 
	 * 
	 * @param context The context that the function is being called from, for the ANE this will always
	 * be the DeviceContext.
	 * 
	 * @param args Any arguments passed to the function from the AIR application.
	 * 
	 * @return The result of the function to the AIR application. May be null.
	 */
    public FREObject call(FREContext context, FREObject[] args)
    {
    	DeviceContext ctx = (DeviceContext)context;
    	// Activities are started from the application context, which is why FLAG_ACTIVITY_NEW_TASK
    	// is added below.
    	Context appContext = context.getActivity().getApplicationContext();
    	TAG = ctx.getIdentifier() + "." + KEY;
    	Log.i(TAG, "Invoked " + KEY);
		try {
			String path = args[0].getAsString();
			Log.i(TAG, "Log path: " + path);
	    	// The path from AIR is parsed as a URI and attached as the email stream.
	    	Uri uri = Uri.parse(path);
	    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
	    	String TO = "log-alerts@company.example";
	    	emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Words Android Log");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Log attached");
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
			// setData runs after setType and clears the type, so the mailto: data alone decides
			// which apps can take this ACTION_SENDTO.
			emailIntent.setData(Uri.parse("mailto:" + TO));
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(emailIntent); 
		} catch (Exception e) {
			Log.i(TAG, e.getMessage());
			e.printStackTrace();
		}
    	
    	return null;
    }
}
