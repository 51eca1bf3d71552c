/*
 * Clears one field on the default tracker. The field name passed from ActionScript is prefixed
 * with "&" and then set to null on the tracker.
 */
package com.evratia.ganalyticsextension.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.analytics.Tracker;
import com.evratia.ganalyticsextension.utils.AnalyticsTrackerFetcher;
import com.evratia.ganalyticsextension.utils.FREUtils;

public class ClearTrackerField implements FREFunction
{
    public static final String KEY = "clearTrackerField";

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {

        String param_fieldName = null;
        try
        {            
        	param_fieldName = args[0].getAsString();
        }
        catch (Exception e)
        {
            Log.i("SetTrackerField", "Unable to read the parameter : " + e.getLocalizedMessage());
        }


        Tracker tracker = AnalyticsTrackerFetcher.getDefaultTracker(context.getActivity());
        // The "&" prefix matches SetTrackerField, so the name "cd1" clears the key "&cd1" that
        // SetTrackerField set. A failed read is only logged: the name stays null and this call
        // still runs.
        tracker.set("&" + param_fieldName, null);
        
        if(FREUtils.isDebug)
		{
			Log.d("GoogleAnalytics", "ClearTrackerField field :" + param_fieldName);
		}
        
        return null;
    }

}
