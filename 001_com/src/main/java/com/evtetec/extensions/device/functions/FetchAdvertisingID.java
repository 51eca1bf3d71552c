package com.evtetec.extensions.device.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class FetchAdvertisingID implements FREFunction {
	  /**
	   * This static key is used by the AIR application to identify the function.
	   */
	  public static final String KEY = "fetchAdvertisingID";
	  /**
	   * Static, so it is shared across calls. It stays empty until a background fetch succeeds and
	   * keeps the last fetched value.
	   */
	  public static volatile String advertisingId = "";

	  /**
	   * This function is called from the AIR application, it is identified via the static KEY. 
	   * 
	   * @param context The context that the function is being called from, for the ANE this will always
	   * be the DeviceContext.
	   * 
	   * @param args Any arguments passed to the function from the AIR application.
	   * 
	   * @return The result of the function to the AIR application. May be null.
	   */
	    public FREObject call(final FREContext context, FREObject[] args)
	    {
	    	// Fetch the ID off the UI thread; the result is stored in advertisingId.
	        new Thread(new Runnable() {
	            // Any of the caught failures leaves advertisingId unchanged. getAdvertisingIdInfo
	            // blocks, which is why it runs on this thread.
	            public void run() {
			    	DeviceContext ctx = (DeviceContext)context;
	                AdvertisingIdClient.Info adInfo = null;
	                try {
	                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx.getActivity());
	                    advertisingId = adInfo.getId();
	                } catch (IOException e) {
	                    // Unrecoverable error connecting to Google Play services.
	                } catch (GooglePlayServicesRepairableException e) {
	                } catch (GooglePlayServicesNotAvailableException e) {
	                    // Google Play services is not available entirely.
	                }
	            }
	        }).start();
	    	
	    	// Returns before the thread finishes. The caller always gets null and has to read the
	    	// ID later.
	    	return null;
	    }
	}
