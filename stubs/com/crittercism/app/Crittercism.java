// Plain stand-in for the Crittercism crash-reporting SDK and its service, which no registry
// serves: it logs what the SDK would report and sends nothing.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {

	private static final String TAG = "Crittercism";

	private static Crittercism instance;

	private final Context context;

	private Crittercism(Context context) {
		this.context = context;
	}

	public static void init(Context context, String appId) {
		instance = new Crittercism(context);
		Log.i(TAG, "Started for app id " + appId);
	}

	/** The running instance, or null before init. */
	public static Crittercism a() {
		return instance;
	}

	public static void logHandledException(Throwable exception) {
		if (instance == null) {
			Log.w(TAG, "Not started; handled exception dropped: " + exception.getMessage());
			return;
		}
		Log.w(TAG, "Handled exception: " + exception.getMessage(), exception);
	}

	/** The padding around a notification's text: 10dp in pixels. */
	public int y() {
		return (int) (10 * context.getResources().getDisplayMetrics().density);
	}

	/** The app's label, shown before a notification's text. */
	public static String getNotificationTitle() {
		return instance.context.getPackageManager().getApplicationLabel(instance.context.getApplicationInfo()).toString();
	}
}
