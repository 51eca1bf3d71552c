package com.evtetec.extensions.device.crittercism;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.crittercism.app.Crittercism;
import com.evtetec.extensions.device.DeviceContext;

/* Crittercism initializer */

public class InitCrittercism implements FREFunction {
	/**
	 * This static key is used by the AIR application to identify the function.
	 */
	public static final String KEY = "initCrittercism";
	private String tag;
	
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
    	FREObject returnValue = null;
    	DeviceContext ctx = (DeviceContext)context;
    	tag = ctx.getIdentifier() + "." + KEY;
    	Log.i(tag, "Invoked " + KEY);
		// appID stays empty when reading the first argument fails, and init below still runs with
		// that empty string.
		String appID = "";
		try {
			appID = args[0].getAsString();
		} catch (IllegalStateException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		
		// Initialize
		try {
			// The application context, not the activity, is handed to Crittercism, so the library
			// does not hold on to the AIR activity.
			Activity activity = ctx.getActivity();
			Crittercism.init(activity.getApplicationContext(), appID);
		} 
		catch (Error e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
    	// returnValue is never assigned, so AIR always receives null.
    	return returnValue;
    }
}
