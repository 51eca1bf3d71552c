/*
 * Returns the value of ODIN.getODIN1, computed from the application context, as an ActionScript
 * string. This is the same value GetDeviceInfo stores in its odin property. Any exception is
 * logged, and null is returned.
 */
package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

import org.odinmobile.android.ODIN;

/**
 * This class is used to retrieve the user id.
 *
 */
public class GetUserId implements FREFunction {

	public static final String KEY = "getUserId";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		final DeviceContext pContext = (DeviceContext)context;

		TAG = pContext.getIdentifier() + ".getUserId";
		Log.i(TAG, "Invoked getUserId");

		FREObject body = null;

		try
		{

			body = FREObject.newObject(ODIN.getODIN1(pContext.getActivity().getApplicationContext()));

		}
		catch( Exception e )
		{
			Log.i( TAG, e.getMessage() );
			e.printStackTrace();
		}

		return body;
	}

}
