/*
 * Asks the package manager whether any activity can handle an ACTION_VIEW intent for an http URL,
 * and returns the answer as an ActionScript Boolean.
 */
package com.evtetec.extensions.device.functions;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.evtetec.extensions.device.DeviceContext;

/**
 * This class is used to check if a default browser is available on the current device.
 *
 */
public class IsBrowserAvailable implements FREFunction {

	public static final String KEY = "isBrowserAvailable";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		final DeviceContext pContext = (DeviceContext)context;
		
		TAG = pContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY );

		FREObject isBrowserAvailable = null;
		
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			// The intent is only resolved and never started, so this URL is not loaded.
			String url = "http://localhost";
			i.setData(Uri.parse(url));
			Boolean browserAvailable = null;
			if (i.resolveActivity(pContext.getActivity().getPackageManager()) != null) {
				browserAvailable = true;
			}else{
				browserAvailable = false;
			}
		isBrowserAvailable = FREObject.newObject(browserAvailable);
				
		} catch (FREWrongThreadException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			// On a wrong-thread failure, the caller receives null rather than false, along with a
			// status event carrying the message.
			pContext.dispatchStatusEventAsync(e.getMessage(), TAG);
		}
		
		return isBrowserAvailable;
	}

}
