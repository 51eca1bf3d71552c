package com.evtetec.extensions.device.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

import org.odinmobile.android.ODIN;

public class GetUserId implements FREFunction {
	  /**
	   * This static key is used by the AIR application to identify the function.
	   */
	  public static final String KEY = "getUserId";
	  /**
	   * Rewritten on each call as "<identifier>.getUserId" from the calling context.
	   */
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
	      String userID = "";
	      FREObject FREuserID = null; // FREObject is equivalent to Object in AIR
	    	DeviceContext ctx = (DeviceContext)context;
	    	TAG = ctx.getIdentifier() + "." + KEY;
	    	Log.i(TAG, "Invoked " + KEY);
	    	// The ID lookup and its wrapping share one try, so a failure in either leaves
	    	// FREuserID null.
	    	try {
	          // ODIN is derived from the application context rather than the activity.
	          userID = ODIN.getODIN1(ctx.getActivity().getApplicationContext()); // generates a unique ID. It is not a guarantee.
	          FREuserID = FREObject.newObject(userID); // creates a new FREObject (AS object) out of the Java String object!
	        }
	        catch (Exception e) {
	          Log.i(TAG, e.getMessage());
	          e.printStackTrace();
	        }
	      // return our information back to AIR namespace; null if the lookup failed
	    	return (FREuserID);
	    }
	}
