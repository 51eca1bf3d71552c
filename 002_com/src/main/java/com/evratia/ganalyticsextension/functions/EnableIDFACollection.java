/*
 * Turns advertising-id collection on or off for the default tracker, using the boolean passed from
 * ActionScript. It returns nothing to the caller.
 */
package com.evratia.ganalyticsextension.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.analytics.Tracker;
import com.evratia.ganalyticsextension.utils.AnalyticsTrackerFetcher;

public class EnableIDFACollection implements FREFunction
{
    public static final String KEY = "enableIDFACollection";

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
    	// Starts as false, so an unreadable argument disables collection rather than leaving the
    	// setting unchanged.
    	boolean param_enable = false;
    	
        try
        {
        	param_enable = args[0].getAsBool();
        }
        catch (Exception e)
        {
            Log.i("SetDebug", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        Tracker tracker = AnalyticsTrackerFetcher.getDefaultTracker(context.getActivity());
        tracker.enableAdvertisingIdCollection(param_enable);
            
        return null;
    }
}
