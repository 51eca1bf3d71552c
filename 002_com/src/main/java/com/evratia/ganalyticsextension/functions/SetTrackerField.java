/*
 * Sets one named field on the default tracker, from a name and a value passed from ActionScript.
 */
package com.evratia.ganalyticsextension.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.analytics.Tracker;
import com.evratia.ganalyticsextension.utils.AnalyticsTrackerFetcher;
import com.evratia.ganalyticsextension.utils.FREUtils;

public class SetTrackerField implements FREFunction
{
    public static final String KEY = "setTrackerField";

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {

        String param_fieldName = null;
        String param_value = null;
        try
        {            
        	param_fieldName = args[0].getAsString();
        	param_value = args[1].getAsString();
        }
        catch (Exception e)
        {
            Log.i("SetTrackerField", "Unable to read the parameter : " + e.getLocalizedMessage());
        }


        Tracker tracker = AnalyticsTrackerFetcher.getDefaultTracker(context.getActivity());
        // The name "cd1" with the value "gold" becomes set("&cd1", "gold"), and ClearTrackerField
        // sets the same key to null. If the first read throws, both stay null; if only the second
        // throws, the value is null.
        tracker.set("&" + param_fieldName, param_value);
        
        if(FREUtils.isDebug)
		{
			Log.d("GoogleAnalytics", "SetTrackerField param_fieldName :" + param_fieldName + " param_value: " + param_value);
		}
        
        return null;
    }

}
