/*
 * Reads an app id from the first AIR argument and passes it, with the application context, to
 * Crittercism.init, then returns null to ActionScript. If the argument cannot be read, the failure
 * is logged and init still runs with the empty id. Errors thrown by the SDK are caught and logged,
 * so they do not reach the AIR runtime.
 */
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

/**
 * This class is used to initialize the Crittercism SDK which allows for
 * crash logging within a bundled app.
 *
 * usage:
 *
 * // initializes SDK
 * NativeManager.initCrittercism('YOUR_APP_ID');
 *
 */
public class InitCrittercism implements FREFunction {

	public static final String KEY = "initCrittercism";

	private String tag;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DeviceContext pContext = (DeviceContext)context;
		tag = pContext.getIdentifier() + ".initCrittercism";
		Log.i(tag, "Invoked initCrittercism");

		String id = "";
		
		try {
			// At least one argument is required. An empty array throws
			// ArrayIndexOutOfBoundsException, which none of the catch clauses below handle.
			id = args[0].getAsString();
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
		
		try {
			Crittercism.init(pContext.getActivity().getApplicationContext(), id);
		} catch (Error e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}

		return null;
	}

}
