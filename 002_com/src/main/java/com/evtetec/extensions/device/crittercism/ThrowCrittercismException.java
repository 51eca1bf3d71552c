/*
 * Reports a handled exception to Crittercism and returns null. The second AIR argument becomes the
 * message of a new Exception, which is passed to Crittercism.logHandledException. Each argument is
 * read in its own try, so a failed read is logged and the call goes on with the message left
 * empty. Errors raised by the SDK are caught and logged.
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
 * This class is used to throw an exception for tracking within the 
 * Crittercism Dashboard.
 *
 * usage:
 *
 * NativeManager.throwCrittercismException("TestException", "This is a test exception");
 *
 */
public class ThrowCrittercismException implements FREFunction {

	public static final String KEY = "throwCrittercismException";

	private String tag;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DeviceContext pContext = (DeviceContext)context;
		tag = pContext.getIdentifier() + ".throwCrittercismException";
		Log.i(tag, "Invoked throwCrittercismException");


		String message = "";

		// The name argument is read but not used
		try {
			args[0].getAsString();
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
			// The call needs at least two arguments. With fewer, the index throws
			// ArrayIndexOutOfBoundsException, which these catch clauses do not handle.
			message = args[1].getAsString();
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
		
		Exception exception = null;
		try {
			// The stack trace is recorded when the Exception is constructed, so the report shows
			// this call method as its origin. The catch only hands the object out to the variable
			// above.
			throw new Exception(message);
		} catch(Exception e) {
			exception = e;
		}
		
		try {
			// exception is never null here, because the catch above always runs. Only Error is
			// caught around the SDK call.
			Crittercism.logHandledException( exception );
		} catch (Error e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}

		return null;
	}

}
