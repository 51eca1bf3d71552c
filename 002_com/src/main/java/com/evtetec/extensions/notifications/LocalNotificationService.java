/*
 * Builds and posts a local notification from the extras of the intent it is started with, then
 * stops itself. onStartCommand runs handleMessage synchronously and stops with its start ID.
 * handleMessage reads the title, text, ticker, badge, sound and ID, posts the notification, and
 * sends COMING_FROM_NOTIFICATION with the parameters extra when an AIR context exists. The hash of
 * the notification ID serves as both the notification ID and the pending intent's request code.
 */
package com.evtetec.extensions.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.distriqt.extension.util.Resources;

public class LocalNotificationService extends Service 
{
	private static final String TAG = "LocalNotificationService";
	
	@Override
	public void onCreate() {
	}
	 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		FREContext contextFRE = NotificationsExtension.context;
		if(contextFRE != null){
			Log.d(TAG, "context not null");
		}else{
			Log.d(TAG, "context is null");
		}
		
		handleMessage(this, intent);
		// Stopping with startId leaves the service running if a newer start request arrived in the
		// meantime.
		stopSelf(startId);
		// A sticky restart delivers a null intent, which handleMessage logs and skips.
		return Service.START_STICKY;
	}
 
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
	}

	public void handleMessage( Context context, Intent intent )
	{
		try
		{
			FREContext contextFRE = NotificationsExtension.context;
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			Log.d( TAG, "Getting extra params" );
			
			if(intent == null){
				Log.w( TAG, "Null intent in handleMessage. Nothing to do. A notification will not be shown." );
			}else{
				long when = System.currentTimeMillis();
	
				// Get parameters if any, including our custom ones
				String params 			= intent.getStringExtra( "parameters" );
				String title 			= intent.getStringExtra( "com.evtetec.extensions.notifications.contentTitle");
				String content 			= intent.getStringExtra( "com.evtetec.extensions.notifications.contentText" );
				int badgeNum    		= intent.getIntExtra("com.evtetec.extensions.notifications.badgeNumber",1);
				String tickerText 		= intent.getStringExtra( "com.evtetec.extensions.notifications.tickerText" );
				String soundName 		= intent.getStringExtra( "com.evtetec.extensions.notifications.soundName" );
				String notificationID 	= intent.getStringExtra( "com.evtetec.extensions.notifications.notificationID" );
	
				int iconId = Resources.getResourseIdByName(context.getPackageName(), "drawable", "icon");
				
				Log.d( TAG, "Creating intent" );
				// If the AppEntry class in the app's package cannot be loaded, the exception is
				// caught below and nothing is posted.
				Intent notificationIntent = new Intent( context, Class.forName(context.getPackageName() + ".AppEntry") );
				
				Log.d( TAG, "Getting pending intent" );
				// The ID must be non-null here. Its hash lets a later notification with the same
				// ID replace this one, while two different IDs produce two separate notifications,
				// each with its own pending intent.
				PendingIntent contentIntent = PendingIntent.getActivity(context, notificationID.hashCode(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	
				Log.d( TAG, "Getting notification" );
				Notification notification = new Notification(iconId, tickerText, when);			
				notification.setLatestEventInfo(context, title, content, contentIntent);
				
				// Flags and defaults are cleared first, so only what is set below takes effect. A
				// named sound plays the default notification sound.
				notification.flags = 0;
				notification.defaults = 0;
				if(soundName != null && !soundName.isEmpty()){
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.flags |= Notification.FLAG_INSISTENT; 
				// The badge value becomes the count shown on the notification.
				notification.number = badgeNum;
				
				Log.d( TAG, "Notifying" );
				nm.notify( notificationID.hashCode(), notification );
	
				if(contextFRE != null){
					if(params == null){
						params = "";
					}
					contextFRE.dispatchStatusEventAsync("COMING_FROM_NOTIFICATION", params);
				}
	
			}// end else block

		}
		catch( Exception e )
		{
			// Don't throw exception here. 
			Log.e( TAG, "Error activating application. Notification probably won't be shown:", e);
		}

		
	}

}
