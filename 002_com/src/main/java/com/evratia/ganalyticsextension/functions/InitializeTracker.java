/*
 * Sets up tracking. The id read from ActionScript is stored in AnalyticsTrackerFetcher, then the
 * default tracker is fetched, and exception reporting and automatic activity tracking are switched
 * on for it.
 */
package com.evratia.ganalyticsextension.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.analytics.Tracker;
import com.evratia.ganalyticsextension.utils.AnalyticsTrackerFetcher;
import com.evratia.ganalyticsextension.utils.FREUtils;

public class InitializeTracker implements FREFunction
{
    public static final String KEY = "initializeTracker";

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {

        String trackingId = null;
        try
        {
            trackingId = args[0].getAsString();
        }
        catch (Exception e)
        {
            Log.i("InitializeTracker", "Unable to read the 'trackingId' parameter : " + e.getLocalizedMessage());
        }

        // Order matters here: the id is handed over before getDefaultTracker is called. A failed
        // read passes null on.
        AnalyticsTrackerFetcher.setTrackingId(trackingId);
        Tracker tracker = AnalyticsTrackerFetcher.getDefaultTracker(context.getActivity());
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);
        
        // FREUtils.isDebug is set by SetDebug, so this log line appears only after setDebug(true)
        // has been called.
        if(FREUtils.isDebug)
		{
			Log.d("GoogleAnalytics", "InitializeTracker tracking id :" + trackingId);
		}        
        
        
        
        return null;
    }

}
