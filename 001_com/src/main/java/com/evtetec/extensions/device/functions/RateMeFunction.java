package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

public class RateMeFunction implements FREFunction {

	/**
	 * This static key is used by the AIR application to identify the function. 
	 */
	public static final String KEY = "rateMe";
	private String tag;
	
    /**
     * This function is called from the AIR application, it is identified via the static KEY. 
     * 
     * @param context The context that the function is being called from, for the ANE this will always
     * be the DeviceContext.
     * 
     * @param args Any arguments passed to the function from the AIR application.
     * 
     * @return The result of the function to the AIR application. May be null.
     */
    public FREObject call(FREContext context, FREObject[] args)
    {
    	DeviceContext ctx = (DeviceContext)context;
    	tag = ctx.getIdentifier() + "." + KEY;
    	Log.i(tag, "Invoked " + KEY);
    	// Nothing happens between logging and return, so this call only logs and always returns
    	// null.
    	FREObject returnValue = null;
    	

    	
		return returnValue;
    }

}
