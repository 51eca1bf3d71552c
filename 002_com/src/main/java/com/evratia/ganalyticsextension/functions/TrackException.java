/*
 * Reports an exception hit. A description and a fatal flag from the first two arguments, plus
 * optional extra fields from the third and fourth, are placed on an ExceptionBuilder and sent
 * through the default tracker. The two reads fail independently, leaving a null description or a
 * non-fatal flag.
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

public class TrackException implements FREFunction
{
    public static final String KEY = "trackException";

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {

        String param_description = null;
        boolean param_isFatal = false;
        Map<String, String> extraParam = null;
 
        try
        {
        	param_description = args[0].getAsString();
        }
        catch (Exception e)
        {
            Log.i("TrackException", "Unable to read the parameter : " + e.getLocalizedMessage());
        }

        try
        {
        	param_isFatal = args[1].getAsBool();
        }

        catch (Exception e)
        {
            Log.i("TrackException", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        // Indexed without a guard, so args needs at least four entries. Extras are read only when
        // both objects are non-null.
        FREObject keyArr = args[2]; 
        FREObject valueArr = args[3]; 
        if (keyArr != null && valueArr != null)
        {
            extraParam = FREUtils.getDictionaryFromAS3(keyArr, valueArr);
        }

        Tracker tracker = AnalyticsTrackerFetcher.getDefaultTracker(context.getActivity());
			
        HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder();
        builder.setDescription(param_description);
        builder.setFatal(param_isFatal);
        
        if (extraParam != null)
        {
			for (Map.Entry<String, String> entry : extraParam.entrySet()) 
			{
				// Keys are prefixed with "&": "cd1" -> "crash" is sent as "&cd1". Because extras
				// are set after the description and the fatal flag, an extra whose prefixed key
				// matches one of those fields replaces it.
				String keyForEntry = "&" + entry.getKey();
				String valueForEntry = entry.getValue();
				builder.set(keyForEntry, valueForEntry);
			}
        }
        tracker.send(builder.build());
        
        if(FREUtils.isDebug)
		{
			Log.d("GoogleAnalytics", "TrackException param_description :" + param_description + " param_isFatal: " + param_isFatal + " extraParam : " + extraParam);
		}
        
        return null;
    }

}
