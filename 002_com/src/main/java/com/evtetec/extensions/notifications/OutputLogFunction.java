/*
 * Writes the first argument from the AIR side to the Android log at info level under a fixed tag,
 * and returns null.
 */
package com.evtetec.extensions.notifications;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class OutputLogFunction implements FREFunction {
	public static final String KEY = "OutputLogFunction";
	private String tag;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		tag = "com.evtetec.extensions.notifications.OutputLogFunction";
		String message;

		try {
			// With no arguments an empty line is logged; conversion errors are logged rather than
			// thrown back to the caller.
			if (args != null && args.length > 0) {
				message = args[0].getAsString();
			} else {
				message = "";
			}

			Log.i(tag, message);
		} catch (Error e) {
			Log.e(tag, e.getMessage());
		} catch (IllegalStateException e) {
			Log.e(tag, e.getMessage());
		} catch (FRETypeMismatchException e) {
			Log.e(tag, e.getMessage());
		} catch (FREInvalidObjectException e) {
			Log.e(tag, e.getMessage());
		} catch (FREWrongThreadException e) {
			Log.e(tag, e.getMessage());
		}

		return null;
	}
}
