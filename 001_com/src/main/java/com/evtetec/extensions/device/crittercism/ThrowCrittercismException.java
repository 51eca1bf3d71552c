package com.evtetec.extensions.device.crittercism;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.crittercism.app.Crittercism;
import com.evtetec.extensions.device.DeviceContext;

/* Crittercism Custom Exception */

public class ThrowCrittercismException implements FREFunction {
	/**
	 * This static key is used by the AIR application to identify the function.
	 */
	public static final String KEY = "throwCrittercismException";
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
    	FREObject returnValue = null;
    	DeviceContext ctx = (DeviceContext)context;
    	tag = ctx.getIdentifier() + "." + KEY;
    	Log.i(tag, "Invoked " + KEY);
		String errName = "";
		try {
			errName = args[0].getAsString();
		} catch (IllegalStateException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		// The second argument becomes the exception message; it stays empty when the read fails,
		// and the report is still sent.
		String errReason = "";
		try {
			errReason = args[1].getAsString();
		} catch (IllegalStateException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		
		// The exception is created, not thrown. Its stack trace is filled in here, so it points at
		// this call rather than at the AIR caller.
		Exception e = new Exception(errReason);
		try {
			// logHandledException reports the exception without stopping the app. Only Error is
			// caught, so an Exception from it reaches AIR.
			Crittercism.logHandledException(e);
		} 
		catch (Error e1) {
			Log.i(tag, e1.getMessage());
			e1.printStackTrace();
		}

    	// Always null; AIR gets no confirmation that the report was sent.
    	return returnValue;
    }
}
