/*
 * Native function that ignores its arguments and records one significant event through Appirater,
 * which may show the rating dialog at once if that event completes the thresholds; it returns null
 * to ActionScript.
 */
package com.evtetec.extensions.device.appirater;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;

public class IncrementSignificantEventsFunction implements FREFunction
{
    public static final String KEY = "rateMeIncrementSignificantEvents";
    
    private String tag;

    @Override
    public FREObject call(FREContext context, FREObject[] args)
    {
        this.tag = ((DeviceContext) context).getIdentifier() + "." + IncrementSignificantEventsFunction.KEY;
        Log.i(tag, "Invoked " + IncrementSignificantEventsFunction.KEY);
        
        Appirater.incrementSignificantEvents(context.getActivity());
        
        return null;
    }

}
