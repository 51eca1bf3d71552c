package com.evtetec.extensions.device.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Fetches the advertising id on a background thread into the static advertisingId, which
 * GetDeviceInfo reads.
 */
public class FetchAdvertisingID implements FREFunction
{
	
	public static final String KEY = "fetchAdvertisingID";
	/**
	 * Stays empty until a fetch succeeds; on a caught failure the previous value is kept.
	 */
	public static volatile String advertisingId = "";
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args)
	{
		// getAdvertisingIdInfo blocks and may not run on the main thread, so call returns null at
		// once and the id is ready only after this thread ends.
		Thread thread = new Thread(new Runnable(){
			
			@Override
			public void run()
			{
					final DeviceContext pContext = (DeviceContext)context;
					try {
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(pContext.getActivity());
						advertisingId=adInfo.getId();
					} catch (IOException exception) {
			        // Unrecoverable error connecting to Google Play services (e.g.,
			        // the old version of the service doesn't support getting AdvertisingId).
					} catch (GooglePlayServicesRepairableException exception) {
			        // Encountered a recoverable error connecting to Google Play services.
					} catch (GooglePlayServicesNotAvailableException exception) {
			        // Google Play services is not available entirely.
					}
			}
		});
		
		
		thread.start();
		return null;
	}
	
}
