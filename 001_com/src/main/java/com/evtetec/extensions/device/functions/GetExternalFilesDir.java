package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;
import com.evtetec.extensions.device.MediaStorageController;

/* Get External Files Dir returns a directory, or null */

public class GetExternalFilesDir implements FREFunction {
	/**
	 * This static key is used by the AIR application to identify the function.
	 */
	public static final String KEY = "getExternalFilesDir";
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
		String filePath;
		try {
			// Per the header, the directory may be null, and that null path is what gets wrapped
			// for AIR.
			filePath = MediaStorageController.getInstance(ctx).getExternalFilesDirectory();
			// dispose runs on both paths, before returning, so the controller is released
			// whichever way the call ends.
			MediaStorageController.getInstance(ctx).dispose();
			return FREObject.newObject(filePath);
			
		} 
		catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			// The failure reaches AIR as a status event with the tag as its level; the function
			// then returns null.
			ctx.dispatchStatusEventAsync(e.getMessage(), TAG);
			MediaStorageController.getInstance(ctx).dispose();
			return null;
		}
    }
}
