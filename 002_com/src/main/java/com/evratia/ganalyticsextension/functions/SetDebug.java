/*
 * Sets the shared FREUtils.isDebug flag from the boolean argument. Several of the other functions
 * read that flag to decide whether to write their Log.d lines. When it is true, the Google
 * Analytics logger is also raised to verbose.
 */
package com.evratia.ganalyticsextension.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.evratia.ganalyticsextension.utils.FREUtils;

public class SetDebug implements FREFunction
{
    public static final String KEY = "setDebug";

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {        
        
        try
        {
        	FREUtils.isDebug = args[0].getAsBool();
                	
        }
        catch (Exception e)
        {
            Log.i("SetDebug", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        
        // If the read fails, the flag keeps its earlier value. Passing false leaves the logger at
        // whatever level an earlier true call set; it only stops these log lines.
        if(FREUtils.isDebug)
        {
        	GoogleAnalytics ga = GoogleAnalytics.getInstance(context.getActivity());    
        	ga.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        	Log.d("GoogleAnalytics", "SetDebug isdebug :" + FREUtils.isDebug);
        }
        

        return null;
    }
}
