/*
 * Starts GCM registration using the sender ID passed as the first argument. If a registration ID
 * is already stored, it is reported at once as TOKEN_SUCCESS. Otherwise registration is requested,
 * and the token arrives later through GCMIntentService.onRegistered. Failures are reported as a
 * REGISTERING event with an error text, and every path returns null.
 */
package com.evtetec.extensions.notifications;

import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.google.android.gcm.GCMRegistrar;

public class GCMRegisterFunction implements FREFunction 
{	
	private static final String TAG = "GCMRegisterFunction";

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{		
		// Disable push notifications for Amazon devices
		if(Build.MANUFACTURER.equals("Amazon")) {
			// On these devices nothing is registered and no event is sent.
			Log.d(TAG, "Push notifications disabled on Amazon devices, ignoring register.");
		} 
		else {
			// Make sure that there is at least one argument specified
			if( args == null || args.length == 0 )
			{
				Log.e(TAG, "Unable to register. No SenderID specified.");
				
				return null;
			}
			
			try 
			{
				String senderID = args[0].getAsString();
					
				final String regId = GCMRegistrar.getRegistrationId(context.getActivity().getApplicationContext());
				// Null and an empty string both count as not registered.
				if(regId == null || regId.equalsIgnoreCase("")) {
					// No registration ID stored, register now
					GCMRegistrar.register(context.getActivity().getApplicationContext(),senderID);
					
					// This success only means the request was sent; the token or TOKEN_FAIL
					// arrives later from GCMIntentService.
					context.dispatchStatusEventAsync( "REGISTERING", "success" );
				}
				else {
					// Already registered, dispatch token success now
					NotificationsExtension.dispatchTokenSuccess(context, regId);	
				}
			} 
			catch (IllegalStateException e) 
			{
				// Each failure sends the same REGISTERING event with "error " plus the exception
				// text.
				Log.e(TAG, "Error sending registration intent. This device might not support GCM.", e);
				context.dispatchStatusEventAsync( "REGISTERING", "error " + e.toString() );
			}
			catch (FRETypeMismatchException e) 
			{
				Log.e(TAG, "Error sending registration intent. SenderID must be a String.", e);
				context.dispatchStatusEventAsync( "REGISTERING", "error " + e.toString() );
			} 
			catch (FREInvalidObjectException e) 
			{
				Log.e(TAG, "Error sending registration intent. SenderID must be a String.", e);
				context.dispatchStatusEventAsync( "REGISTERING", "error " + e.toString() );
			} 
			catch (FREWrongThreadException e) 
			{
				Log.e(TAG, "Error sending registration intent. Call me from the main thread.", e);
				context.dispatchStatusEventAsync( "REGISTERING", "error " + e.toString() );
			} 
		}

		return null;
	}
}
