/*
 * Logs the invocation under a tag built from the context identifier and KEY, then returns null. It
 * performs no other action.
 */
package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

public class RateMeFunction implements FREFunction {

	public static final String KEY = "rateMe";
	
	private String tag;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DeviceContext pContext = (DeviceContext)context;
		tag = pContext.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY );

		//TODO implement me!
		
		return null;
	}


}
