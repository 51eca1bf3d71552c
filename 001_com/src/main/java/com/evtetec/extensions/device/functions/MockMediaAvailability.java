package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

public class MockMediaAvailability implements FREFunction {
	/**
	 * Event code the AIR side listens for; it is dispatched on every call.
	 */
	public static final String STATUS_EVENT = "MediaStatusEvent.MockStatusReceived";
	/**
	 * This static key is used by the AIR application to identify the function.
	 */
	public static final String KEY = "mockMediaAvailability";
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
    	// Storage is never queried; a fixed status event is sent with the tag as level, and null
    	// is returned.
    	ctx.dispatchStatusEventAsync(STATUS_EVENT, TAG);
    	return null;
    }
}
