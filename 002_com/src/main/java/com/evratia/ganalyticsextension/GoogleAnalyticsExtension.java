/*
 * Entry point for the native extension: createContext builds a GoogleAnalyticsContext and keeps it
 * so that dispose can tear it down.
 */
package com.evratia.ganalyticsextension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GoogleAnalyticsExtension implements FREExtension
{
    private FREContext context;

    @Override
    public FREContext createContext(String arg0)
    {
        Log.i("GoogleAnalyticsExtension", "createContext");
        return context = new GoogleAnalyticsContext();
    }

    @Override
    public void dispose()
    {
        Log.i("GoogleAnalyticsExtension", "dispose");
        // Relies on createContext having run first; otherwise context is null here and this call
        // throws.
        context.dispose();
        context = null;
    }

    @Override
    public void initialize()
    {
        Log.i("GoogleAnalyticsExtension", "initialize");
    }
}
