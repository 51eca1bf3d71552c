/*
 * Receives the broadcast that a scheduled local-notification alarm delivers and passes it to
 * LocalNotificationService, which builds the notification. Broadcasts without a notification ID,
 * and those that arrive while the app is in the foreground, are dropped with a log line. The
 * extras are copied one by one into the service intent, so any new extra has to be added here as
 * well as where it is read.
 */
package com.evtetec.extensions.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LocalBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "LocalBroadcastReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent){
		// Retrieve the extras
		Bundle extras = intent.getExtras();
		String notificationID 	= extras.getString("com.evtetec.extensions.notifications.notificationID");
		// Missing and empty IDs are treated alike, because the service uses the ID's hash as the
		// notification ID.
		if(notificationID == null || notificationID.isEmpty()){
			Log.e(TAG, "No notificationID. Nothing to do.");
		}else{
		
			if(context == null){
			    Log.d(TAG, "App is not running. Setting FLAG_ACTIVITY_NEW_TASK on Intent.");
			    Intent emptyIntent = new Intent();
			    emptyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}else{
				// Do not issue a notification when in the foreground
			    if(NotificationsExtension.isInForeground(context)) {
			    	Log.d(TAG, "Received local notification when in foreground. Skipping.");
			    }
			    else {
				    Log.d(TAG, "Received local notification");
	
				    // Get the rest of the extras
				    String title 			= extras.getString("com.evtetec.extensions.notifications.contentTitle");
					String content 			= extras.getString("com.evtetec.extensions.notifications.contentText");
					String soundName    	= extras.getString("com.evtetec.extensions.notifications.soundName");
					// getInt yields 0 when the badge extra is absent, and that 0 is always copied
					// on, so the service's default of 1 never applies on this path.
					int badgeNum    		= extras.getInt("com.evtetec.extensions.notifications.badgeNumber");
					String tickerText 		= extras.getString("com.evtetec.extensions.notifications.tickerText");				
					String gameID 			= extras.getString("com.evtetec.extensions.notifications.gameID");
				    
				    // Create a new intent with the same parameters
					Intent localIntent = new Intent(context, LocalNotificationService.class);
					
					// The parameters extra that the service reads is not among those copied, so
					// its COMING_FROM_NOTIFICATION event carries an empty string on this path.
					localIntent.putExtra("com.evtetec.extensions.notifications.contentTitle", title);
					localIntent.putExtra("com.evtetec.extensions.notifications.contentText", 	content);
					localIntent.putExtra("com.evtetec.extensions.notifications.soundName", 		soundName);
					localIntent.putExtra("com.evtetec.extensions.notifications.badgeNumber", 	badgeNum);
					localIntent.putExtra("com.evtetec.extensions.notifications.tickerText", 		tickerText);
					localIntent.putExtra("com.evtetec.extensions.notifications.gameID", 			gameID);
					localIntent.putExtra("com.evtetec.extensions.notifications.notificationID",	notificationID);
					 
					// Start the service, which takes care of displaying the notification
					context.startService(localIntent);
			    }
			}	
		}
	}
}
