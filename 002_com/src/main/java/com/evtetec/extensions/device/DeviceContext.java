/*
 * Builds the table through which the AIR runtime looks up native functions by the names the
 * ActionScript side calls them with, and supplies the identifier the function classes use in their
 * log tags. getFunctions creates a new instance of every function on each call. dispose only logs,
 * so the context holds no state of its own to release.
 */
package com.evtetec.extensions.device;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.evtetec.extensions.device.appirater.IncrementSignificantEventsFunction;
import com.evtetec.extensions.device.appirater.RateMeFunction;
import com.evtetec.extensions.device.crittercism.InitCrittercism;
import com.evtetec.extensions.device.crittercism.ThrowCrittercismException;
import com.evtetec.extensions.device.email.SendEmail;
import com.evtetec.extensions.device.functions.CheckMediaAvailability;
import com.evtetec.extensions.device.functions.FetchAdvertisingID;
import com.evtetec.extensions.device.functions.GetDeviceInfo;
import com.evtetec.extensions.device.functions.GetExternalFilesDir;
import com.evtetec.extensions.device.functions.GetUserId;
import com.evtetec.extensions.device.functions.IsBrowserAvailable;
import com.evtetec.extensions.device.functions.IsSupportedFunction;
import com.evtetec.extensions.device.functions.MockMediaAvailability;
import com.evtetec.extensions.device.functions.SetClipBoardStringFunction;
import com.evtetec.extensions.device.functions.ShowForceUpdateUIFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The appirater functions cast the context they receive to this class to call getIdentifier, so
 * they need a context of this type.
 */
public class DeviceContext extends FREContext {	
	private String tag = DeviceContext.class.getName();
	
	public DeviceContext() 
	{

	}

	@Override
	public void dispose() 
	{
		Log.i(tag, "Disposing extension");
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Log.i(tag, "Creating function Map");

		// Keys must match the names the ActionScript side uses when calling; a repeated key would
		// make the later put replace the earlier one.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		
		functions.put("fetchAdvertisingID", new FetchAdvertisingID());
		functions.put("isSupported", new IsSupportedFunction());
		functions.put("checkMediaAvailability", new CheckMediaAvailability());
		functions.put("getExternalFilesDir", new GetExternalFilesDir());
		functions.put("mockMediaAvailability", new MockMediaAvailability());
		functions.put("getDeviceInfo", new GetDeviceInfo());
		functions.put("getUserId", new GetUserId());
		functions.put("setClipboardString", new SetClipBoardStringFunction());
		functions.put("initCrittercism", new InitCrittercism());
		functions.put("isBrowserAvailable", new IsBrowserAvailable());
		functions.put("throwCrittercismException", new ThrowCrittercismException());
		functions.put("sendEmail", new SendEmail());
        // These two register under their classes' KEY constants, "rateMe" and
        // "rateMeIncrementSignificantEvents", rather than under literals written here.
        functions.put(RateMeFunction.KEY, new RateMeFunction());
        functions.put(IncrementSignificantEventsFunction.KEY, new IncrementSignificantEventsFunction());
        functions.put("showForceUpdateUI", new ShowForceUpdateUIFunction());
		
		return functions;
	}
	
	/**
	 * Returns the fully qualified class name; the appirater functions append a dot and their KEY
	 * to it to form log tags such as ...DeviceContext.rateMe.
	 */
	public String getIdentifier() {
		return DeviceContext.class.getName();
	}

}
