/*
 * Exposes the Google Analytics bridge to ActionScript. getFunctions returns a map from each
 * callable name to an FREFunction, and the runtime dispatches a call from the ActionScript side to
 * the function registered under the name it passes. The functions share the tracker through
 * AnalyticsTrackerFetcher and the FREUtils.isDebug flag, not through this context.
 */
package com.evratia.ganalyticsextension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.evratia.ganalyticsextension.functions.ClearTrackerField;
import com.evratia.ganalyticsextension.functions.EnableIDFACollection;
import com.evratia.ganalyticsextension.functions.InitializeTracker;
import com.evratia.ganalyticsextension.functions.SetDebug;
import com.evratia.ganalyticsextension.functions.SetTrackerField;
import com.evratia.ganalyticsextension.functions.TrackEvent;
import com.evratia.ganalyticsextension.functions.TrackException;
import com.evratia.ganalyticsextension.functions.TrackItem;
import com.evratia.ganalyticsextension.functions.TrackScreenView;
import com.evratia.ganalyticsextension.functions.TrackSocial;
import com.evratia.ganalyticsextension.functions.TrackTiming;
import com.evratia.ganalyticsextension.functions.TrackTransaction;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Analytics native extension context
 */
public class GoogleAnalyticsContext extends FREContext
{
    /**
     * Only logs. This context keeps nothing that needs releasing.
     */
    @Override
    public void dispose()
    {
        Log.i("GoogleAnalyticsContext", "dispose");
    }

    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A new map and new function objects are built each time this is called.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        // The string keys repeat the KEY constants declared in the function classes, for example
        // "trackEvent" equals TrackEvent.KEY. The map uses these literals rather than the
        // constants, so the two must be kept in step by hand.
        functions.put("initializeTracker", new InitializeTracker());
        functions.put("setTrackerField", new SetTrackerField());
        functions.put("clearTrackerField", new ClearTrackerField());        
        functions.put("trackEvent", new TrackEvent());
        functions.put("trackException", new TrackException());
        functions.put("trackScreenView", new TrackScreenView());
        functions.put("trackSocial", new TrackSocial());
        functions.put("trackTiming", new TrackTiming());
        functions.put("trackTransaction", new TrackTransaction());
        functions.put("trackItem", new TrackItem());
        functions.put("setDebug", new SetDebug());
        functions.put("enableIDFACollection", new EnableIDFACollection());

        return functions;
    }
    
 
}
