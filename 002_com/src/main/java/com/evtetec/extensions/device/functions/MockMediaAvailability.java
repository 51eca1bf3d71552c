package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

/**
 * This class is used to invoke a mocked media availability status.
 *
 */
public class MockMediaAvailability implements FREFunction {
	
	public static final String KEY = "mockMediaAvailability";
	public static final String STATUS_EVENT = 	"MediaStatusEvent.MockStatusReceived";

	private String TAG;
	
	/**
	 * Only dispatches STATUS_EVENT as the event code with TAG as level; listeners must match this
	 * code exactly. Returns null.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		DeviceContext pContext = (DeviceContext)context;
		TAG = pContext.getIdentifier() + "." + KEY;
		Log.i(TAG, "Invoked " + KEY );
				
		// Dispatch the mocked status to ActionScript
		pContext.dispatchStatusEventAsync( STATUS_EVENT, TAG );
		
		return null;
	}

}
