package com.evtetec.extensions.device.functions;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.evtetec.extensions.device.DeviceContext;

public class IsBrowserAvailable implements FREFunction {
	/**
	 * This static key is used by the AIR application to identify the function.
	 */
	public static final String KEY = "isBrowserAvailable";
	private String TAG;
	
	/**
	 * This function is called from the AIR application, it is identified via the static KEY. 
	 * 
	 * @param context The context that the function is being called from, for the ANE this will always
	 * be the DeviceContext.
	 * 
	 * @param args Any arguments passed to the function from the AIR application.
	 * 
	 * @return The result of the function to the AIR application. May be null.
	 */
    public FREObject call(FREContext context, FREObject[] args)
    {
    	DeviceContext ctx = (DeviceContext)context;
    	TAG = ctx.getIdentifier() + "." + KEY;
    	Log.i(TAG, "Invoked " + KEY);
    	FREObject returnValue = null;
    	
    	try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The http URL is only a probe; nothing is opened. resolveActivity returns null when
            // no app handles ACTION_VIEW for it.
            intent.setData(Uri.parse("http://localhost"));
			Boolean mIsBrowserAvailable = intent.resolveActivity(ctx.getActivity().getPackageManager()) != null;
			
			returnValue = FREObject.newObject(mIsBrowserAvailable);
								
		} catch (FREWrongThreadException e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			ctx.dispatchStatusEventAsync(e.getMessage(), TAG);
			// On failure AIR gets null rather than false, plus a status event carrying the
			// message.
			return null;
		}
    	
    	return returnValue;
    }
}
