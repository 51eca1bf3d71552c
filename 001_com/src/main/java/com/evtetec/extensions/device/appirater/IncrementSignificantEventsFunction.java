/*
 * Bridges the "rateMeIncrementSignificantEvents" call to Appirater.incrementSignificantEvents,
 * passing the context's activity. It ignores its arguments and always returns null.
 */
package com.evtetec.extensions.device.appirater;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

public class IncrementSignificantEventsFunction implements FREFunction {

	public static final String KEY = "rateMeIncrementSignificantEvents";
	private String tag;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DeviceContext ctx = (DeviceContext) context;
		tag = ctx.getIdentifier() + "." +  KEY;
		Log.i(tag, "Invoked " + KEY);

		// This also re-checks the rating conditions, and a dialog shown from here reads the
		// options stored by an earlier rateMe call.
		Appirater.incrementSignificantEvents(context.getActivity());

		FREObject returnValue = null;
		return returnValue;
	}
}
