/*
 * Entry point the AIR runtime calls. initialize relaxes the UI thread's StrictMode policy.
 * createContext hands back a new DeviceContext and keeps it. dispose disposes that context and
 * drops the reference.
 */
package com.evtetec.extensions.device;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DeviceExtension implements FREExtension {

	private FREContext context;
	private String tag = DeviceExtension.class.getName();
	private static final String KEY = "DeviceExtension";
	static final String STATUS = "status";

	public DeviceExtension() {
		Log.i(tag, "Creating DeviceExtension");
	}

	@Override
	public FREContext createContext(String key) {
		Log.i(tag, "Creating context:" + key);
		// Each call replaces the stored context, so dispose reaches only the most recent one.
		context = new DeviceContext();
		return context;
	}

	@Override
	public void dispose() {
		Log.i(tag, "Dispose context");
		// This expects createContext to have run earlier, since it calls through the stored
		// reference.
		context.dispose();
		context = null;
	}

	@SuppressLint("NewApi")
	@Override
	public void initialize() {
		Log.i(tag, "Initialize");
		// Allow network and disk access on the UI thread
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// StrictMode exists only from API 9 (Gingerbread), hence the version check above.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			Log.i(tag, "Set StrictMode permitAll()");
		}
	}
}
