/*
 * Entry point of the AIR native extension, and holder of the state shared with the receivers and
 * services. createContext stores the single active context in a static field, which
 * GCMIntentService and LocalNotificationService read to send events; dispose clears it.
 * dispatchTokenSuccess and isInForeground are static helpers used by those classes.
 */
package com.evtetec.extensions.notifications;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsExtension implements FREExtension {

	/**
	 * Only one context is reachable at a time: a second createContext replaces it, and while it is
	 * null no events are sent.
	 */
	public static FREContext context = null;
	/**
	 * A new UUID is made each time the class loads, but it is used only until dispatchTokenSuccess
	 * stores an ID.
	 */
	private static String newApmId = UUID.randomUUID().toString();
	
	@Override
	public FREContext createContext(String arg0) {
		if (context != null) {
			Log.e("NotificationsExtensions",
					"Creating a new context and overwriting the old one. There can be only one context available to the receivers/services.");
		}
		context = new NotificationsContext();
		return context;
	}

	@Override
	public void dispose() {
		if (context != null) {
			context.dispose();
			context = null;
		}
	}

	@Override
	public void initialize() {
	}

	public static void dispatchTokenSuccess(FREContext contextFRE, String registrationID) {
		Activity activity = contextFRE.getActivity();
		SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("notifications-ane", Activity.MODE_PRIVATE);
		// A stored ID wins, so the same ID is reported across launches, and on first use this UUID
		// is saved. The event text is JSON with apmid and registrationId keys.
		String apid = prefs.getString("com.urbanairship.push.APID", newApmId);
		prefs.edit().putString("com.urbanairship.push.APID", apid).commit();
		String jsonString = null;
		try {
			JSONObject json = new JSONObject();
			json.put("apmid", apid);
			json.put("registrationId", registrationID);
			jsonString = json.toString();
			contextFRE.dispatchStatusEventAsync("TOKEN_SUCCESS", jsonString);
		} catch (JSONException e) {
			Log.e("NotificationsExtensions",
					"Error creating JSON for token. No TOKEN_SUCCESS event will be reaised.", e);
		}
	}

	public static Boolean isInForeground(Context context) {
		Boolean isInForeground = false;
		
		if(context == null) {
			isInForeground = false;
		}
		else {
			ActivityManager.RunningTaskInfo foregroundTaskInfo;
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

			// getRunningTasks(1) asks only for the topmost task. With none, no screen of the app
			// is left, which counts as background.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				foregroundTaskInfo = tasks.get(0);
				String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
				// Package names are compared ignoring case.
				isInForeground = context.getPackageName().equalsIgnoreCase(foregroundTaskPackageName);
			}
		}
		
		return isInForeground;
	}
}
