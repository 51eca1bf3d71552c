/*
 * Builds the table the AIR runtime uses to route native calls from ActionScript: each string key
 * maps to the FREFunction that handles it. The rating, crash-reporting, storage, device-info,
 * clipboard, browser and email handlers are all registered here. getIdentifier returns the class
 * name, which the function classes use as the prefix of their log tags. dispose only logs.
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

public class DeviceContext extends FREContext {

	private String tag = DeviceContext.class.getName();

	@Override
	public void dispose() {
		Log.i(tag, "Disposing extension");
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.i(tag, "Creating function Map");
		// A new map with new handler instances is built on each call. A repeated key would
		// silently replace the earlier handler.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("isSupported", new IsSupportedFunction());
		functionMap.put("checkMediaAvailability", new CheckMediaAvailability());
		functionMap.put("getExternalFilesDir", new GetExternalFilesDir());
		functionMap.put("mockMediaAvailability", new MockMediaAvailability());
		functionMap.put("getDeviceInfo", new GetDeviceInfo());
		functionMap.put("getUserId", new GetUserId());
		functionMap.put("setClipboardString", new SetClipBoardStringFunction());
		functionMap.put("initCrittercism", new InitCrittercism());
		functionMap.put("isBrowserAvailable", new IsBrowserAvailable());
		functionMap.put("throwCrittercismException", new ThrowCrittercismException());
		functionMap.put("sendEmail", new SendEmail());
		// These two keys come from the handler classes' KEY constants ("rateMe" and
		// "rateMeIncrementSignificantEvents"). Renaming a constant therefore changes the name the
		// ActionScript side must call.
		functionMap.put(RateMeFunction.KEY, new RateMeFunction());
		functionMap.put(IncrementSignificantEventsFunction.KEY, new IncrementSignificantEventsFunction());
		functionMap.put("showForceUpdateUI", new ShowForceUpdateUIFunction());
		return functionMap;
	}

	/**
	 * RateMeFunction and IncrementSignificantEventsFunction cast their context to DeviceContext to
	 * reach this tag. They would throw ClassCastException if called under any other context type.
	 */
	public String getIdentifier() {
		return tag;
	}
}
