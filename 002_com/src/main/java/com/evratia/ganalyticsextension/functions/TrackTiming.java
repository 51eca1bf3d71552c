/*
 * Sends a Google Analytics timing hit from an AS3 call. It reads category, duration, name and
 * label, then adds optional extra parameters built from two parallel AS3 arrays. The hit goes
 * through the one tracker that AnalyticsTrackerFetcher shares.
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

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Arguments are category, interval, name, label, extra key array and extra value array. args needs
 * six entries, because args[4] and args[5] are read outside any try.
 */
public class TrackTiming implements FREFunction {

    public static final String KEY = "trackTiming";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        String category = null;
        // If the interval cannot be read it stays 0, and a timing of 0 is still sent.
        long interval = 0;
        String name = null;
        String label = null;
        Map<String, String> extraParam = null;
        try {
            category = args[0].getAsString();
        } catch (Exception e) {
            Log.i("TrackTiming", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        try {
            // The number is truncated toward zero, so 1500.9 becomes 1500.
            interval = (long) args[1].getAsDouble();
        } catch (Exception e) {
            Log.i("TrackTiming", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        try {
            name = args[2].getAsString();
        } catch (Exception e) {
            Log.i("TrackTiming", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        try {
            label = args[3].getAsString();
        } catch (Exception e) {
            Log.i("TrackTiming", "Unable to read the parameter : " + e.getLocalizedMessage());
        }

        FREObject keyArr = args[4];
        FREObject valueArr = args[5];
        if(keyArr != null && valueArr != null){
            extraParam = FREUtils.getDictionaryFromAS3(keyArr,valueArr);
        }

        Tracker tracker = AnalyticsTrackerFetcher.getDefaultTracker( context.getActivity() );
        HitBuilders.TimingBuilder pageHit = new HitBuilders.TimingBuilder();

        pageHit.setCategory(category);
        pageHit.setValue(interval);
        // The AS3 name argument fills the timing variable field.
        pageHit.setVariable(name);
        pageHit.setLabel(label);

        if(extraParam != null) {
            Set set = extraParam.entrySet();
            Iterator i = set.iterator();
            String key, value;
            while (i.hasNext()) {
                Map.Entry me = (Map.Entry) i.next();
                // The "&" prefix makes the key a raw hit parameter name, so "cm2" is set as
                // "&cm2".
                key = "&"+(String) me.getKey();
                value = (String) me.getValue();
                pageHit.set(key, value);
            }
        }

        // The hit is sent even when some arguments failed to read and were left null.
        tracker.send( pageHit.build() );

        if (FREUtils.isDebug) {
            Log.d("GoogleAnalytics", "TrackTiming category :" + category + " interval: " + interval + " name: " + name + " label: " + label + " extraParam : " + extraParam);
        }

        return null;
    }

}
