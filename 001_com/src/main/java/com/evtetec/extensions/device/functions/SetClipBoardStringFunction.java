package com.evtetec.extensions.device.functions;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.evtetec.extensions.device.DeviceContext;

/**
 * Suppressed because the else branch uses API 11 clipboard classes, guarded by the SDK_INT check
 * below.
 */
@SuppressLint("NewApi")
public class SetClipBoardStringFunction implements FREFunction {
	
	/**
	 * This static key is used by the AIR application to identify the function. 
	 */
	public static final String KEY = "setClipboardString";
	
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
    @SuppressWarnings("deprecation")
    public FREObject call(FREContext context, FREObject[] args)
    {
    	DeviceContext ctx = (DeviceContext)context;
    	tag = ctx.getIdentifier() + "." + KEY;
    	Log.i(tag, "Invoked " + KEY);
    	
        FREObject returnValue = null;

        // Stays empty if the argument cannot be read, and the clipboard is then set to the empty
        // string.
        String theString = "";
        
        /* Get the string from Air Object. */
        try {
			// If this read throws, returnValue stays null rather than false, though it may still
			// become true below.
			theString = args[0].getAsString();
			/* Return status of "false" until operation is verified. */
			returnValue = FREObject.newObject(false);
		} catch (Exception e) {
			Log.i(tag, e.getMessage());
			e.printStackTrace();
		}
        
        /* The service name is used in both branches below. */
        String cbs = Context.CLIPBOARD_SERVICE;
     
        // Before Honeycomb only android.text.ClipboardManager exists, hence the deprecation
        // suppression on call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) ctx.getActivity().getSystemService(cbs);

            /* Set the string and check -- as the clipboard object is a global, it needs verification. */
            clipboard.setText(theString);
            
            try {
	            if (clipboard.hasText()) {
	            	/* Set status to "true" only if operation has been verified. */
	            	returnValue = FREObject.newObject(true);
	            }
            } catch (FREWrongThreadException e) {
				// Only printed; returnValue keeps its earlier value.
				e.printStackTrace();
			}
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getActivity().getSystemService(cbs); 
            // The label only describes the clip; theString is the content that gets pasted.
            ClipData clip = ClipData.newPlainText("Ghosts-Log", theString);
            clipboard.setPrimaryClip(clip);
            
            try {
	            // true is reported whenever a primary clip exists after the set.
	            if (clipboard.hasPrimaryClip()) {
	            	returnValue = FREObject.newObject(true);
	            }
            } catch (FREWrongThreadException e) {
				e.printStackTrace();
			}
        }
        
		return returnValue;
    }
}
