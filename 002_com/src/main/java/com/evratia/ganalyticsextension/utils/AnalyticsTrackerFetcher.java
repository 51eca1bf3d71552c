/*
 * Holds one Tracker for the whole process and creates it lazily from the Android context on the
 * first request. Any tracking id must be set before that request.
 */
package com.evratia.ganalyticsextension.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTrackerFetcher {

    private static Tracker smTracker = null;
    private static String smTrackingId = null;

    public static void setTrackingId(String pTrackingId) {
        smTrackingId = pTrackingId;
    }

    synchronized public static Tracker getDefaultTracker(Context ctx) {

        // The id is read only here, so setTrackingId after the first call does not change the
        // tracker.
        if( smTracker == null ) {
            smTracker = GoogleAnalytics.getInstance(ctx).newTracker(smTrackingId);
        }

        return smTracker;
    }

}
