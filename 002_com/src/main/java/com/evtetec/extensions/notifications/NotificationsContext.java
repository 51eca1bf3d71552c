/*
 * Exposes the extension's functions to the AIR side under the names in getFunctions, and releases
 * GCM resources when disposed.
 */
package com.evtetec.extensions.notifications;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;
import java.util.Map;

public class NotificationsContext extends FREContext {

	/**
	 * Guards dispose so that GCMRegistrar.onDestroy runs at most once per context.
	 */
	public Boolean disposed = false;
	
	@Override
	public void dispose() 
	{
		if( !disposed )
		{
	    	disposed = true;	    	
	    	
	    	GCMRegistrar.onDestroy(getActivity().getApplicationContext());
		}
	}

	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		// A new map of new function instances is built on each call; the keys are the names the
		// AIR code invokes.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		
        functions.put("registerPush",                  		new GCMRegisterFunction());
        functions.put("unregisterPush",	               		new GCMUnregisterFunction());
        functions.put("scheduleLocalNotification",			new ScheduleLocalNotificationFunction());
        functions.put("cancelAllLocalNotifications",		new CancelAllLocalNotificationsFunction());
        
        functions.put("outputLog",							new OutputLogFunction());
                
        return functions;
	}
}
