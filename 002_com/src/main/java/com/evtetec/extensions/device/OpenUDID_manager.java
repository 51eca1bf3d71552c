package com.evtetec.extensions.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Open device identifier: created once per install (random, hex) and kept in the app's
 * preferences, so the same value comes back on every call and after a restart.
 */
public class OpenUDID_manager {

	private static final String TAG = OpenUDID_manager.class.getSimpleName();
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	private static String openUDID = null;

	/**
	 * Loads the stored identifier, or creates and stores it on the first call of an install.
	 */
	public static synchronized void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		openUDID = prefs.getString(PREF_KEY, null);
		if (openUDID == null) {
			openUDID = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(PREF_KEY, openUDID).commit();
			Log.i(TAG, "Created OpenUDID");
		}
	}

	public static boolean isInitialized() {
		return openUDID != null;
	}

	public static String getOpenUDID() {
		return openUDID;
	}
}
