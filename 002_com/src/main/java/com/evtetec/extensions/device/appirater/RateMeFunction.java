/*
 * Native function that copies ten ActionScript arguments into a Bundle and passes it to
 * Appirater.appLaunched, so each call both configures the rating dialog and counts as one app
 * launch.
 */
package com.evtetec.extensions.device.appirater;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

public class RateMeFunction implements FREFunction
{
    public static final String KEY = "rateMe";
    
    private String tag;
        
    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        this.tag = ((DeviceContext) context).getIdentifier() + "." + RateMeFunction.KEY;
        Log.i(tag, "Invoked " + RateMeFunction.KEY);

        Bundle options = new Bundle();
        
        String errorMessageStr;
        
        String appTitleStr;
        String appMessageStr;
        String cancelBtnTitleStr;
        String rateBtnTitleStr;
        String rateLaterBtnTitleStr;
        
        int timeBeforeReminding;
        int sigEventsUntilPrompt;      
        int usesUntilPrompt;
        int daysUntilPrompt;
        
        
        String marketUrlStr;
        
        try 
        {
        	// Argument order: 0 title, 1 message, 2 cancel label, 3 rate label, 4 later label, 5
        	// days before reminding, 6 significant events, 7 uses, 8 days until prompt, 9 market
        	// URL.
        	appTitleStr = args[0].getAsString();
        	appMessageStr = args[1].getAsString();
        	cancelBtnTitleStr = args[2].getAsString();
        	rateBtnTitleStr = args[3].getAsString();
        	rateLaterBtnTitleStr = args[4].getAsString();
        	
        	timeBeforeReminding = args[5].getAsInt();
            sigEventsUntilPrompt = args[6].getAsInt();
            usesUntilPrompt = args[7].getAsInt();
            daysUntilPrompt = args[8].getAsInt();
        	
            marketUrlStr = args[9].getAsString();
        	
        	// All reads come before any put, so a failure on any argument leaves the Bundle empty.
        	options.putString("title", appTitleStr);
        	options.putString("message", appMessageStr);
        	options.putString("cancelLabel", cancelBtnTitleStr);
        	options.putString("rateLabel", rateBtnTitleStr);
        	options.putString("rateLaterLabel", rateLaterBtnTitleStr);
        	
        	options.putInt("timeBeforeReminding", timeBeforeReminding);
        	options.putInt("sigEventsUntilPrompt", sigEventsUntilPrompt);
        	options.putInt("usesUntilPrompt", usesUntilPrompt);
        	options.putInt("daysUntilPrompt", daysUntilPrompt);
        	
        	options.putString("marketUrl", marketUrlStr);
        	
        }
        catch (Exception e) 
        {        	
        	// The error is only logged. appLaunched still runs, and with an empty Bundle its
        	// thresholds read as 0 and its strings as null.
        	errorMessageStr = e.getMessage();
        	Log.e(tag, errorMessageStr);
        	e.printStackTrace();
        }
        
        Appirater.appLaunched(context, context.getActivity(), options);
        
        return null;
    }

}
