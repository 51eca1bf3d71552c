// Replacement for GCM's client helper library (com.google.android.gcm), which no registry serves.
// The push service itself is not here: it answers the requests sent below with broadcasts.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

public final class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	/** Names this app to the push service; created on the first request. */
	private static PendingIntent appPendingIntent;

	public static void register(Context context, String... senderIds) {
		Intent intent = request(context, "com.google.android.c2dm.intent.REGISTER");
		intent.putExtra("sender", TextUtils.join(",", senderIds));
		context.startService(intent);
	}

	public static void unregister(Context context) {
		context.startService(request(context, "com.google.android.c2dm.intent.UNREGISTER"));
	}

	/** The stored registration id, or "" if there is none. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static synchronized void onDestroy(Context context) {
		Log.v(TAG, "onDestroy");
		if (appPendingIntent != null) {
			appPendingIntent.cancel();
			appPendingIntent = null;
		}
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static synchronized Intent request(Context context, String action) {
		if (appPendingIntent == null) {
			appPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
		}
		Intent intent = new Intent(action);
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", appPendingIntent);
		return intent;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
