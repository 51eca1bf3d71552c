/*
 * Handles GCM callbacks for incoming messages, registration, unregistration and errors. Each
 * callback relays its result to the AIR side as a status event through
 * NotificationsExtension.context, and skips that step when no context exists. An incoming message
 * is also shown as a system notification when the app is not in the foreground, using a rotating
 * slot number kept in shared preferences.
 */
package com.evtetec.extensions.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.distriqt.extension.util.Resources;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService 
{
	
	@Override
	protected void onMessage(Context context, Intent intent) 
	{
		try{
			Log.d("GCMBaseIntentService", "onMessage");
			
			String params = intent.getStringExtra( "parameters" );
			
			// The foreground check decides only whether a system notification is shown; the event
			// below is sent whenever a context exists.
			if(!NotificationsExtension.isInForeground(context)){
				Log.d("GCMBaseIntentService", "Displaying notification");
				createNotificationMessage(context, intent, params);
			}

			// Also, notify the FRE context
			FREContext contextFRE = NotificationsExtension.context;
			if(contextFRE != null){
				if(params == null){
					params = "";
				}
				Log.d("GCMBaseIntentService", "Dispatch event notification received in foreground " + params);
				contextFRE.dispatchStatusEventAsync("NOTIFICATION_RECEIVED_WHEN_IN_FOREGROUND", params);
			}
			
		}catch( Exception e ){
		    Log.e("GCMBaseIntentService", "Error activating application:", e);
		}
	}

	@Override
	protected void onError(Context context, String errorId)
	{
		Log.i("GCMBaseIntentService", "Registration failed with error: " + errorId);
		
		// Also, notify the FRE context
		FREContext contextFRE = NotificationsExtension.context;
		if(contextFRE != null){
			// Registration errors reach the AIR side as TOKEN_FAIL carrying the GCM error ID.
			contextFRE.dispatchStatusEventAsync("TOKEN_FAIL", errorId);			
		}
	}
	
	@Override
	protected void onRegistered(Context context, String registrationID) 
	{
		Log.i("GCMBaseIntentService", "Registered successfully: " + registrationID);
		
		// Also, notify the FRE context
		FREContext contextFRE = NotificationsExtension.context;
		if(contextFRE != null){
			// dispatchTokenSuccess pairs the token with a stored install ID before sending
			// TOKEN_SUCCESS.
			NotificationsExtension.dispatchTokenSuccess(contextFRE, registrationID);
		}
		
	}
	
	@Override
	protected void onUnregistered(Context context, String registrationID) 
	{
		Log.i("GCMBaseIntentService", "Unregistered successfully: " + registrationID);
		
		// Also, notify the FRE context
		FREContext contextFRE = NotificationsExtension.context;
		if(contextFRE != null){
			contextFRE.dispatchStatusEventAsync("UNREGISTERED", registrationID);
		}
		
	}
	
	
	private void createNotificationMessage( Context context, Intent intent, String params )
	{
		// Ignore Urban Airship ping
		if (intent.getStringExtra("com.urbanairship.push.PING") != null)
		{
			// Ping messages return before anything is shown and before the slot counter advances.
			return;
		}
		
		String message = intent.getStringExtra("com.urbanairship.push.ALERT");
		String title = "";
		try
		{
			// Attempt to get application name
			title = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(context.getPackageName(), 0)).toString();
		}
		catch( PackageManager.NameNotFoundException nnfe ) {
			title = "Incoming Notification";
			Log.e("GCMBaseIntentService","Error getting app title from package.", nnfe);
		}
		
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		long when = System.currentTimeMillis();
		
		int iconId = Resources.getResourseIdByName(context.getPackageName(), "drawable", "icon");
		
		Intent notificationIntent; 
		
		try
		{
			// The tap target is the AppEntry class in the app's own package; if it cannot be
			// loaded, no notification is posted.
			notificationIntent = new Intent( context, Class.forName(context.getPackageName() + ".AppEntry") );
		}				
		catch( java.lang.ClassNotFoundException e )
		{
			Log.e("GCMBaseIntentService", "Can't find .AppEntry. Notification will not be issued to the NotificaitonManager.", e);
			return;
		}
		notificationIntent.putExtra("params",params);		
		
		// Generate a push ID stored in preferences, cycling from 1 to 100.
		int pushId = 0;
		// Locking on the class stops two messages handled in this process from reading the same
		// stored value and reusing a slot. Example: a stored 100 becomes 101, resets to 1, and 1
		// is saved.
		synchronized(GCMIntentService.class) {
			SharedPreferences pref = context.getApplicationContext().getSharedPreferences("notifications-ane", Context.MODE_PRIVATE );
			pushId = pref.getInt("push_notification_id", 0);
			pushId++;
			
			// Reset to 1 if we hit 101.
			if(pushId>100) {
				pushId=1;
			}
			pref.edit().putInt("push_notification_id", pushId).commit();
		}
			
		// The slot is both the request code and the notification ID. Each slot therefore keeps its
		// own params extra, and a new message replaces only the notification in the same slot.
		PendingIntent contentIntent = PendingIntent.getActivity(context, pushId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notification = new Notification(iconId, message, when);
		notification.setLatestEventInfo(context, title, message, contentIntent);
		
		// With defaults cleared, no default sound or vibration is requested; auto-cancel dismisses
		// the notification when it is tapped.
		notification.flags = 0;
		notification.defaults = 0;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_INSISTENT; 
		 
	    nm.notify(pushId, notification);
	}
}
