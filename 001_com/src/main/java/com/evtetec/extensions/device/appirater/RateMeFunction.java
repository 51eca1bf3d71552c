/*
 * Reads ten positional arguments from ActionScript into a Bundle under the keys
 * Appirater.appLaunched reads. It then hands that Bundle and the activity to appLaunched, which
 * counts the launch and may show the rating dialog.
 */
package com.evtetec.extensions.device.appirater;

import android.os.Bundle;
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
		DeviceContext ctx = (DeviceContext) context;
		tag = ctx.getIdentifier() + "." +  KEY;
		Log.i(tag, "Invoked " + KEY);
		
		// These defaults of 2 never reach the bundle, since every put runs only after all ten
		// reads succeed.
		int timeBeforeReminding=2, sigEventsUntilPrompt=2, usesUntilPrompt=2, daysUntilPrompt=2;
		String title, message, rateLabel, rateLaterLabel, cancelLabel, marketUrl;
		
		Bundle bundle = new Bundle();

		// The argument order is fixed: title, message, cancelLabel, rateLabel, rateLaterLabel,
		// timeBeforeReminding, sigEventsUntilPrompt, usesUntilPrompt, daysUntilPrompt, marketUrl.
		try {
			title =  args[0].getAsString();
			message =  args[1].getAsString();
			cancelLabel =  args[2].getAsString();
			rateLabel =  args[3].getAsString();
			rateLaterLabel =  args[4].getAsString();
			timeBeforeReminding =  args[5].getAsInt();
			sigEventsUntilPrompt =  args[6].getAsInt();
			usesUntilPrompt =  args[7].getAsInt();
			daysUntilPrompt =  args[8].getAsInt();
			marketUrl =  args[9].getAsString();
			
			bundle.putString("title", title);
			bundle.putString("message", message);
			bundle.putString("cancelLabel", cancelLabel);
			bundle.putString("rateLabel", rateLabel);
			bundle.putString("rateLaterLabel", rateLaterLabel);
			bundle.putInt("timeBeforeReminding", timeBeforeReminding);
			bundle.putInt("sigEventsUntilPrompt", sigEventsUntilPrompt);
			bundle.putInt("usesUntilPrompt", usesUntilPrompt);
			bundle.putInt("daysUntilPrompt", daysUntilPrompt);
			bundle.putString("marketUrl", marketUrl);
			
		} catch (Exception e) {
			Log.e(tag, e.getMessage());
			e.printStackTrace();
		}
		
		// This runs even after a failed read. The bundle is then empty, so Appirater's getInt
		// calls yield 0 and getString calls yield null.
		Appirater.appLaunched(context, context.getActivity(), bundle);
		
		return null;
	}
}
