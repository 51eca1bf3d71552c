/*
 * Entry point the AIR runtime uses to set up the native side: initialize relaxes the calling
 * thread's StrictMode policy, createContext hands out a new DeviceContext and remembers it, and
 * dispose releases the remembered context.
 */
package com.evtetec.extensions.device;

import android.os.StrictMode;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DeviceExtension implements FREExtension
{
	static final String STATUS = "status";
	private static final String KEY = "DeviceExtension";
	
	private FREContext context;
	
	private String tag = "com.evtetec.extensions.device.DeviceExtension";
	
	
	public DeviceExtension()
	{
		Log.i(DeviceExtension.class.getName(), "Creating DeviceExtension");
	}
	
	@Override
	public FREContext createContext(String s)
	{
		Log.i(tag, "Creating context:" + s);
		this.context = new DeviceContext();
		return context;
	}

	/**
	 * Relies on createContext having run first, since it dereferences the remembered context.
	 */
	@Override
	public void dispose() 
	{
		Log.i(tag, "Dispose context");
		context.dispose();
		context = null;
	}

	@Override
	public void initialize() 
	{
		Log.i(tag, "Initialize");
		
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		Log.i(tag, "Set StrictMode permitAll()");
	}
}
