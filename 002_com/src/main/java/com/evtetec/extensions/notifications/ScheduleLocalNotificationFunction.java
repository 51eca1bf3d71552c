/*
 * Schedules a local notification. Seven ActionScript arguments give the delay in seconds, the
 * text, sound, badge, title, ticker and a game id. A notification id is built from the game id and
 * a rotating counter. It is packed with the texts into a broadcast intent for
 * LocalBroadcastReceiver, which is registered with AlarmManager on the elapsed-realtime clock. The
 * id is returned to the caller, or null when arguments are missing, the delay is negative, a read
 * fails or no PendingIntent is obtained.
 */
package com.evtetec.extensions.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class ScheduleLocalNotificationFunction implements FREFunction {
	/**
	 * Static, so one counter serves every call in the process whatever the game id: game "A" then
	 * game "B" give "A0" and "B1".
	 */
	private static int nextNotificationNumber = 0;
	private static final String TAG = "ScheduleLocalNotificationFunction";
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject alarmID = null;

		if (args == null || args.length < 7) {
			Log.e(TAG, "Unable to schedule local notification. Argument count mismatch.");
		} else {
			try {
				int timeIntervalS = args[0].getAsInt();
				String contentText = args[1].getAsString();
				String soundName = args[2].getAsString();
				int badgeNumber = args[3].getAsInt();
				String contentTitle = args[4].getAsString();
				String tickerText = args[5].getAsString();
				String gameID = args[6].getAsString();
				// IDs cycle through 0..99 per game
				String notificationID = gameID + Integer.toString(nextNotificationNumber++);
				// With counter 99 and game "g", the id is "g99"; the counter then reaches 100 and
				// is reset to 0, so the id sequence repeats after 100 calls.
				if(nextNotificationNumber >= 100)
					nextNotificationNumber = 0;
				
				// The 1000L makes the product a long; in int arithmetic a delay above about
				// 2,147,483 seconds would overflow. A 60-second delay gives now + 60000 ms since
				// boot.
				long timestamp = SystemClock.elapsedRealtime() + (timeIntervalS*1000L); 
				
				if(timeIntervalS < 0){
					Log.d(TAG, "timestamp is older than current time");					
				} else {
					Context appContext = context.getActivity().getApplicationContext();
					Intent localIntent = new Intent(appContext, LocalBroadcastReceiver.class)
							.putExtra("com.evtetec.extensions.notifications.contentTitle", contentTitle)
							.putExtra("com.evtetec.extensions.notifications.contentText", contentText)
							.putExtra("com.evtetec.extensions.notifications.soundName", soundName)
							.putExtra("com.evtetec.extensions.notifications.badgeNumber", badgeNumber)
							.putExtra("com.evtetec.extensions.notifications.tickerText", tickerText)
							.putExtra("com.evtetec.extensions.notifications.gameID", gameID)
							.putExtra("com.evtetec.extensions.notifications.notificationID", notificationID);
	
					// The request code is derived from the id's hash. With FLAG_CANCEL_CURRENT, a
					// matching pending intent left from an earlier call with the same id is
					// cancelled before the new one is made.
					int requestCode = notificationID.hashCode();
					PendingIntent pendingIntent = PendingIntent.getBroadcast(
							appContext, requestCode, localIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
	
					if (pendingIntent == null) {
						Log.e(TAG, "Unable to schedule broadcast. Got a null PendingIntent.");
					} else {
						AlarmManager am = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
						am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timestamp, pendingIntent);
						Log.d(TAG, "Scheduling alarm to run at " + Long.toString(timestamp));
						
						alarmID = FREObject.newObject(notificationID);
					}
				}
				
			} catch (IllegalStateException e) {
				Log.e(TAG, e.getMessage());
			} catch (FRETypeMismatchException e) {
				Log.e(TAG, e.getMessage());
			} catch (FREInvalidObjectException e) {
				Log.e(TAG, e.getMessage());
			} catch (FREWrongThreadException e) {
				Log.e(TAG, e.getMessage());
			}
		}
    
    return alarmID;
	}

}
