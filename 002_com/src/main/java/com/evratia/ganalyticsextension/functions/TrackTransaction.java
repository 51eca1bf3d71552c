/*
 * Answers the trackTransaction call without sending anything; it only logs that trackItem with
 * Enhanced E-Commerce is the way to record transactions.
 */
package com.evratia.ganalyticsextension.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class TrackTransaction implements FREFunction {

    public static final String KEY = "trackTransaction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i("TrackTransaction", "Using Enhanced E-Commerce : use trackItem()");
        return null;
    }

}
