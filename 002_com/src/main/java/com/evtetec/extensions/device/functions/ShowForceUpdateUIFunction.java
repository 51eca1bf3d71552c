/*
 * Reads the title, message, update label and market URL from the four AIR arguments into a Bundle.
 * It passes the Bundle to ShowUpdateAlert.showUpdateDialog, with the context's activity as the
 * dialog context, and returns null.
 */
package com.evtetec.extensions.device.functions;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

/**
 * This class will present a modal native dialog regarding an application update.
 *
 */
public class ShowForceUpdateUIFunction implements FREFunction {

	public static final String KEY = "showForceUpdateUI";

	private String tag;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DeviceContext pContext = (DeviceContext)context;
		tag = pContext.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY );

		Bundle options = new Bundle();

		try{
			String title = args[0].getAsString();
			String message = args[1].getAsString();
			String updateLabel = args[2].getAsString();
			String marketUrl = args[3].getAsString();

			options.putString("title", title);
			options.putString("message", message);
			options.putString("updateLabel", updateLabel);
			options.putString("marketUrl", marketUrl);
		} catch (Exception e){
			Log.e(tag, e.getMessage());
			e.printStackTrace();
		}

		ShowUpdateAlert.showUpdateDialog(context, context.getActivity(), options);

		return null;
	}

}
