package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.evtetec.extensions.device.DeviceContext;
import com.evtetec.extensions.device.MediaStorageController;

public class CheckMediaAvailability implements FREFunction {
	/**
	 * This static key is used by the AIR application to identify the function.
	 */
	public static final String KEY = "checkMediaAvailability";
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
    	TAG = ctx.getIdentifier() + "." + KEY;
    	Log.i(TAG, "Invoked " + KEY);
    	FREObject returnValue = null;
    	
    	// The Boolean status is wrapped for AIR inside the try, because newObject can throw
    	// FREWrongThreadException.
    	try {
    		/* Query the current media status. */
    		Boolean mExternalStorageWriteable = MediaStorageController.getInstance(ctx).checkMediaAvailablity();
    		
    		/* Update the status on the AIR side. */
    		returnValue = FREObject.newObject(mExternalStorageWriteable);
			
    	} catch (FREWrongThreadException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			// The failure is also reported to AIR as a status event, with the function tag as its
			// level.
			ctx.dispatchStatusEventAsync(e.getMessage(), TAG);
		}
    	// dispose runs on success and on failure, after the status has been read.
    	MediaStorageController.getInstance(ctx).dispose();
    	// null when wrapping failed.
    	return returnValue;
    }
}
