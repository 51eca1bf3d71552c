/*
 * Copies the first argument to the system clipboard as plain text and returns an ActionScript
 * Boolean that reports whether a primary clip is present afterwards.
 */
package com.evtetec.extensions.device.functions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.evtetec.extensions.device.DeviceContext;

public class SetClipBoardStringFunction implements FREFunction {
	
	public static final String KEY = "setClipboardString";
	private String tag;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		DeviceContext pContext = (DeviceContext)context;
		tag = pContext.getIdentifier() + "." + KEY;
		Log.i(tag, "Invoked " + KEY );
		
		String value = "";
		FREObject retVal=null;
		
		
		try{
			value = args[0].getAsString();
			// retVal becomes false only after the argument is read. If the read fails, value stays
			// "" and is still copied, and retVal stays null unless a clip is found below.
			retVal = FREObject.newObject(false);
		} catch (Exception e){
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
		
		
		ClipboardManager clipboard = (ClipboardManager) pContext.getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
		ClipData clip = ClipData.newPlainText("Ghosts-Log", value);
		// This replaces any clip that was already on the clipboard.
		clipboard.setPrimaryClip(clip);
		
		try {
			// For example, the argument "abc" is copied, hasPrimaryClip returns true, and the call
			// returns true. If no clip is reported, the call returns false, or null if the read
			// above failed.
			boolean result = clipboard.hasPrimaryClip();
			if(result) {
				retVal = FREObject.newObject(true);
			}
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		
		
		return retVal;
	}


}
