package com.evtetec.extensions.device.functions;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

public class ShowForceUpdateUIFunction implements FREFunction {
	
	/**
	 * This static key is used by the AIR application to identify the function. 
	 */
	public static final String KEY = "showForceUpdateUI";
	
	private String tag;
	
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
    	tag = ctx.getIdentifier() + "." + KEY;
    	Log.i(tag, "Invoked " + KEY);
    	FREObject returnValue = null;
    	// These keys must match the ones read in ShowUpdateAlert.showUpdateDialog.
    	Bundle b = new Bundle();
    	// Arguments are read in order: title, message, update label, market URL. If one read
    	// fails, the later keys are never set.
    	try {
			String titleString = args[0].getAsString();
			String messageString = args[1].getAsString();
			String updateString = args[2].getAsString();
			String marketUrl = args[3].getAsString();
			b.putString("title", titleString);
			b.putString("message", messageString);
			b.putString("updateLabel", updateString);
			b.putString("marketUrl", marketUrl);
			
    	} catch (Exception e) {
			Log.e(tag, e.getMessage());
			e.printStackTrace();
		}
    	
    	// The dialog is shown even when reading failed, with the missing keys left unset.
    	ShowUpdateAlert.showUpdateDialog(context, context.getActivity(), b);
    	
		// Always null.
		return returnValue;
    }
}
