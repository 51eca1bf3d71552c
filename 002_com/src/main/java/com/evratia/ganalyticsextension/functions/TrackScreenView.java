/*
 * Sends a screen-view hit. The first argument names the screen and is stored under "&cd". The
 * second and third optionally add extra fields, each prefixed with "&", before the hit goes
 * through the default tracker.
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

public class TrackScreenView implements FREFunction
{
    public static final String KEY = "trackScreenView";

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        String screenName = null;
        Map<String, String> extraParam = null;
        
        try
        {
        	screenName = args[0].getAsString();
        }
        catch (Exception e)
        {
            Log.i("TrackScreenView", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        
        // Unguarded, so args needs at least three entries. Extras are read only when both objects
        // are non-null.
        FREObject keyArr = args[1]; 
        FREObject valueArr = args[2]; 
        if (keyArr != null && valueArr != null)
        {
            extraParam = FREUtils.getDictionaryFromAS3(keyArr, valueArr);
        }
        
        Tracker tracker = AnalyticsTrackerFetcher.getDefaultTracker(context.getActivity());					
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();   

        builder.set("&cd", screenName);
               
        if (extraParam != null)
        {
			for (Map.Entry<String, String> entry : extraParam.entrySet())
			{
				// The entry "cd3" -> "level5" is sent as "&cd3". Extras are set after the screen
				// name, so an extra keyed "cd" would replace it.
				String keyForEntry = "&" + entry.getKey();
				String valueForEntry = entry.getValue();
				builder.set(keyForEntry, valueForEntry);
			}           
        }
        
        tracker.send(builder.build());
        
        if(FREUtils.isDebug)
		{
			Log.d("GoogleAnalytics", "TrackScreenView screenName :" + screenName + " extraParam : " + extraParam);
		}
        
        return null;
    }

}
