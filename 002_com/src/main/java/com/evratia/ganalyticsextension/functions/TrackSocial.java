/*
 * Sends a Google Analytics social hit from an AS3 call. The network, action and target strings are
 * read from the arguments, and two parallel AS3 arrays can add extra parameters through FREUtils.
 * The hit is filled into a SocialBuilder and sent through the one tracker that
 * AnalyticsTrackerFetcher shares.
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
 * Sends a social hit built from AS3 arguments. Arguments: network, action, target, extra key
 * array, extra value array. args needs five entries, because args[3] and args[4] are read outside
 * any try.
 */
public class TrackSocial implements FREFunction {

    public static final String KEY = "trackSocial";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        String network = null;
        String action = null;
        String target = null;
        Map<String, String> extraParam = null;
        // Each argument is read in its own try, so an unreadable one stays null and the rest are
        // still read.
        try {
            network = args[0].getAsString();
        } catch (Exception e) {
            Log.i("TrackSocial", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        try {
            action = args[1].getAsString();
        } catch (Exception e) {
            Log.i("TrackSocial", "Unable to read the parameter : " + e.getLocalizedMessage());
        }
        try {
            target = args[2].getAsString();
        } catch (Exception e) {
            Log.i("TrackSocial", "Unable to read the parameter : " + e.getLocalizedMessage());
        }

        FREObject keyArr = args[3];
        FREObject valueArr = args[4];
        // Extra parameters are added only when both arrays are present; empty arrays still give a
        // null map.
        if(keyArr != null && valueArr != null){
            extraParam = FREUtils.getDictionaryFromAS3(keyArr,valueArr);
        }

        // The shared tracker is created on the first call with whatever tracking id was set before
        // it.
        Tracker tracker = AnalyticsTrackerFetcher.getDefaultTracker( context.getActivity() );
        HitBuilders.SocialBuilder pageHit = new HitBuilders.SocialBuilder();

        pageHit.setNetwork(network);
        pageHit.setAction(action);
        pageHit.setTarget(target);

        if(extraParam != null) {
            Set set = extraParam.entrySet();
            Iterator i = set.iterator();
            String key, value;
            while (i.hasNext()) {
                Map.Entry me = (Map.Entry) i.next();
                // The key gets a "&" prefix so the builder treats it as a raw hit parameter name,
                // so key "cd1" is set as "&cd1".
                key = "&"+(String) me.getKey();
                value = (String) me.getValue();
                pageHit.set(key, value);
            }
        }

        tracker.send( pageHit.build() );

        if (FREUtils.isDebug) {
            Log.d("GoogleAnalytics", "TrackSocial network :" + network + " action: " + action + " target: " + target + " extraParam : " + extraParam);
        }

        // AS3 gets no return value; the hit is sent before this point.
        return null;
    }

}
