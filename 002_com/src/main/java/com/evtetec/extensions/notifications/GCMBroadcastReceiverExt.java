/*
 * Routes GCM broadcasts received here to GCMIntentService by its fully qualified class name, so
 * moving or renaming that class means changing this string.
 */
package com.evtetec.extensions.notifications;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMBroadcastReceiverExt extends GCMBroadcastReceiver 
{

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.evtetec.extensions.notifications.GCMIntentService";
	}
	
}
