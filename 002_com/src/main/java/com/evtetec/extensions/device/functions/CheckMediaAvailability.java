/*
 * Wraps the result of MediaStorageController's checkMediaAvailablity as an ActionScript value and
 * returns it. The controller is then disposed.
 */
package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.evtetec.extensions.device.DeviceContext;
import com.evtetec.extensions.device.MediaStorageController;

/**
 * This class is used to check Media availability on current device.
 *
 * usage:
 *
 * NativeManager.checkMediaAvailability();
 *
 */
public class CheckMediaAvailability implements FREFunction
{
	public final static String KEY = "checkMediaAvailability";

	private String TAG;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		DeviceContext pContext = (DeviceContext)context;
		TAG = pContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY );

		FREObject isAvailable = null;

		try
		{
			isAvailable = FREObject.newObject( MediaStorageController.getInstance( pContext ).checkMediaAvailablity() );
		}
		catch( FREWrongThreadException e )
		{
			Log.e( TAG, e.getMessage() );
			e.printStackTrace();
			// On FREWrongThreadException the message is also sent to ActionScript as a status
			// event, with the tag as its level, and null is returned.
			pContext.dispatchStatusEventAsync( e.getMessage(), TAG );
		}

		// dispose runs on both the success path and the handled failure, after the result has
		// already been wrapped in an FREObject.
		MediaStorageController.getInstance( pContext ).dispose();

		return isAvailable;
	}

}
