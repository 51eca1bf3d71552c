/*
 * Asks GCM to unregister the app, except on devices whose manufacturer matches the excluded value,
 * and returns null. UNREGISTERING success is sent as soon as the request is made; the outcome
 * arrives later as UNREGISTERED from GCMIntentService.
 */
package com.evtetec.extensions.notifications;

import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gcm.GCMRegistrar;

public class GCMUnregisterFunction implements FREFunction 
{	
	private static final String TAG = "GCMUnregisterFunction";

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		// Disable push notifications for Amazon devices
		if(Build.MANUFACTURER.equals("Amazon")) {
			Log.d(TAG, "Push notifications disabled on Amazon devices, ignoring unregister.");
		} 
		else {
			GCMRegistrar.unregister(context.getActivity().getApplicationContext());
			context.dispatchStatusEventAsync( "UNREGISTERING", "success" );
		}		

		return null;
	}
}
