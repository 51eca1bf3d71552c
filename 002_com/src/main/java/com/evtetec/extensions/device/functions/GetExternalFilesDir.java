/*
 * Returns the external files directory path reported by MediaStorageController to ActionScript as
 * a string. On any exception, the message is sent as a status event with the tag as its level, and
 * null is returned.
 */
package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;
import com.evtetec.extensions.device.MediaStorageController;

/**
 * This class is used to return the external files directory of the device.
 *
 */
public class GetExternalFilesDir implements FREFunction {

	public static final String KEY = "getExternalFilesDir";

	private String TAG;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		DeviceContext pContext = (DeviceContext)context;
		TAG = pContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY );

		try
		{
			String dir = MediaStorageController.getInstance( pContext ).getExternalFilesDirectory();
			// The controller is disposed here because the return that follows skips the dispose
			// below. That later dispose only runs after the catch.
			MediaStorageController.getInstance( pContext ).dispose();

			return FREObject.newObject( dir );
		}
		catch( Exception e )
		{
			Log.e( TAG, e.getMessage() );
			e.printStackTrace();
			pContext.dispatchStatusEventAsync(e.getMessage(), TAG);
		}

		MediaStorageController.getInstance( pContext ).dispose();

		return null;
	}

}
