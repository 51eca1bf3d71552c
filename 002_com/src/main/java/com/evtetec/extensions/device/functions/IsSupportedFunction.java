package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.evtetec.extensions.device.DeviceContext;

/**
 * This class is used to tell the AIR application that the extension is supported: its Android
 * side runs wherever it is loaded.
 *
 */
public class IsSupportedFunction implements FREFunction {

	public static final String KEY = "isSupported";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DeviceContext pContext = (DeviceContext)context;
		TAG = pContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY );

		FREObject isSupported = null;

		try {
			isSupported = FREObject.newObject(true);
		} catch (FREWrongThreadException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}

		return isSupported;
	}

}
