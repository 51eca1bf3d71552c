/*
 * Sends one event hit. Category, action, label and value come from the first four arguments, and
 * the fifth and sixth supply optional extra fields that are merged into the hit. The action, label
 * and value reads are guarded separately, so a bad label still lets the event go out with a null
 * label. The hit is built on an EventBuilder and sent through the default tracker.
 */
package com.evratia.ganalyticsextension.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evratia.ganalyticsextension.utils.AnalyticsTrackerFetcher;
import com.evratia.ganalyticsextension.utils.FREUtils;

import java.util.Map;

public class TrackEvent implements FREFunction
{
    public static final String KEY = "trackEvent";

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {

        String categoryId = null;
        String actionId = null;
        String labelId = null;
        long value = 0;
        Map<String, String> extraParam = null;
 
        try
        {
        	categoryId = args[0].getAsString();
        	actionId = args[1].getAsString();
        }
        catch (Exception e)
        {
            Log.i("TrackEvent", "Unable to read the parameter : " + e.getLocalizedMessage());
        }

        try
        {
        	labelId = args[2].getAsString();
        }

        catch (Exception e)
        {
            Log.i("TrackEvent", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        try
        {
        	// The number arrives as a double, and the cast truncates toward zero: 3.7 becomes 3
        	// and -2.9 becomes -2. A failed read leaves 0.
        	value = (long)args[3].getAsDouble();
        }
        catch (Exception e)
        {
            Log.i("TrackEvent", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        // These two are indexed outside any try block, so args must have at least six entries.
        // Extras are read only when both objects are non-null.
        FREObject keyArr = args[4]; 
        FREObject valueArr = args[5]; 
        if (keyArr != null && valueArr != null)
        {
            extraParam = FREUtils.getDictionaryFromAS3(keyArr, valueArr);
        }

        Tracker tracker = AnalyticsTrackerFetcher.getDefaultTracker(context.getActivity());
			
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(categoryId);
        builder.setAction(actionId);
        builder.setLabel(labelId);
        builder.setValue(value);
        
        if (extraParam != null)
        {
			for (Map.Entry<String, String> entry : extraParam.entrySet()) 
			{
				// Each extra key gets the "&" prefix that tracker fields use, so the entry "cd2"
				// -> "premium" is set as "&cd2". Extras are applied after the standard setters, so
				// an extra whose prefixed key matches a field already set replaces its value.
				String keyForEntry = "&" + entry.getKey();
				String valueForEntry = entry.getValue();
				builder.set(keyForEntry, valueForEntry);
			}
        }
        tracker.send(builder.build());
        
        if(FREUtils.isDebug)
		{
			Log.d("GoogleAnalytics", "SetTrackerField categoryId :" + categoryId + " actionId: " + actionId + " labelId: " +labelId + " value: " +value + " extraParam : " + extraParam);
		}
        
        return null;
    }

}
