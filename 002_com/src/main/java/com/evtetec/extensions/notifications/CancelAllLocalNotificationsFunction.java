/*
 * Cancels up to 100 scheduled local-notification alarms for one game ID when called from the AIR
 * side, and returns null. call takes the game ID from the first argument or a fixed default,
 * cancelAll derives 100 candidate notification IDs from it, and cancel removes any alarm whose
 * broadcast to LocalBroadcastReceiver matches each candidate. call sets the tag that the other two
 * methods log under, so it runs first on an instance.
 */
package com.evtetec.extensions.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class CancelAllLocalNotificationsFunction implements FREFunction 
{
	public static final String KEY = "CancelAllLocalNotificationsFunction";
	private String tag;
		
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject returnObject 	= null;
		tag = "com.evtetec.extensions.notifications.CancelAllLocalNotificationsFunction";
		
		Log.i(tag, "Invoked CancelAllLocalNotificationsFunction");
		
		String gameID; 
		
		try
		{
			Log.i(tag, "Try to get gameID ");
			
			// A missing or empty argument list falls back to the default game ID, so cancelling
			// still goes ahead.
			if(args != null && args.length > 0){
				gameID = args[0].getAsString();
			}else{
				gameID = "NotificationsExtension";
			}
			
			cancelAll(context.getActivity().getApplicationContext(), gameID);
		} catch (Error e) {
			Log.e(tag, e.getMessage());
		} catch (IllegalStateException e) {
			Log.e(tag, e.getMessage());
		} catch (FRETypeMismatchException e) {
			Log.e(tag, e.getMessage());
		} catch (FREInvalidObjectException e) {
			Log.e(tag, e.getMessage());
		} catch (FREWrongThreadException e) {
			Log.e(tag, e.getMessage());
		} 
		
		
		return returnObject;
	}
	
	
	public void cancel ( AlarmManager am, Context context, String notificationID  )
	{
    	Intent i = new Intent(context, LocalBroadcastReceiver.class);
		// The request code is the ID's hash, so the same ID string always yields the same request
		// code, and the alarm set under it matches this intent because extras are ignored in the
		// comparison.
		PendingIntent pi = PendingIntent.getBroadcast(context, notificationID.hashCode(), i, PendingIntent.FLAG_CANCEL_CURRENT);
	
		String fn_tag = tag + "::cancel";
		
		Log.d(fn_tag, "Alarm "+Integer.toString(notificationID.hashCode()));
		
		try{
			am.cancel(pi);

		}catch (Error e){
			Log.d(fn_tag, "could not cancel alarm:"+e.getMessage());
		}
	}
	
	public void cancelAll( Context context, String gameID  )
	{
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		String fn_tag = tag + "::cancelAll";
		
		Log.d(fn_tag, "Called for "+gameID); 
	
		// Candidates are the game ID with 0 to 99 appended, e.g. "NotificationsExtension0" through
		// "NotificationsExtension99"; IDs outside that range are not touched.
		for(int i=0; i < 100; i++){
			String hashForInt = gameID + Integer.toString(i);
			Log.d(fn_tag, "Try to cancel >>" + hashForInt);
			cancel(am, context, hashForInt);
		}
	}
}
