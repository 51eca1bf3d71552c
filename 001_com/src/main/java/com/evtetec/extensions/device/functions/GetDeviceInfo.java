package com.evtetec.extensions.device.functions;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.evtetec.extensions.device.DeviceContext;
import com.evtetec.extensions.device.OpenUDID_manager;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import org.odinmobile.android.ODIN;

public class GetDeviceInfo implements FREFunction {
	  /**
	   * This static key is used by the AIR application to identify the function.
	   */
	  public static final String KEY = "getDeviceInfo";
	  private String TAG;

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
	    public FREObject call(FREContext context, FREObject[] args)
	    {
		    // Null if the AS3 DeviceInfo class cannot be created or a later step throws.
		    FREObject deviceInfoInstance = null;
	    	DeviceContext ctx = (DeviceContext)context;
	    	TAG = ctx.getIdentifier() + "." + KEY;
	    	// Sync starts here, before the identifiers are read, so that generateOpenUDID below
	    	// can find the manager initialized. If it cannot, openUdid is sent as an empty string.
	    	OpenUDID_manager.sync(ctx.getActivity());
	    	Log.i(TAG, "Invoked " + KEY);
		    try {
		    	// Needs an AS3 class with this fully qualified name in the AIR app; it is
		    	// constructed with no arguments.
		    	deviceInfoInstance = FREObject.newObject("com.evtetec.extensions.device.id.DeviceInfo", null);
		    	
		    	// Local settings
				Locale myLocale = Locale.getDefault();
				String country = myLocale.getCountry();
				String language = myLocale.getLanguage();	    	
				Log.i(TAG, "Grabbed local settings.");
				
				// Get telephony manager for later use
				TelephonyManager tManager = (TelephonyManager)ctx.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				
				// Any exception from here on is caught below, and the call then returns null
				// rather than a partly filled DeviceInfo.
				String androidID = Settings.Secure.getString(ctx.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
				// deviceID and IMEI both come from getDeviceId. Only getIMEI checks tManager for
				// null.
				String deviceID = tManager.getDeviceId();
				String openUDID = generateOpenUDID(ctx.getActivity());;
				String odin = ODIN.getODIN1(ctx.getActivity().getApplicationContext()); // generates a unique ID. It is not a guarantee.
				String IMEI = getIMEI(ctx.getActivity(),tManager);
				String mac = getWifiMacAddress(ctx.getActivity().getBaseContext());
				
				// build default values object.
		    	deviceInfoInstance.setProperty("name", 				FREObject.newObject(Build.USER));
		    	// These are Java VM system properties, not Android Build fields.
		    	deviceInfoInstance.setProperty("systemName",		FREObject.newObject(System.getProperty("os.name")));		// String: Name of the current OS
				deviceInfoInstance.setProperty("systemVersion",		FREObject.newObject(System.getProperty("os.version")));		// String: Version of the current OS
				deviceInfoInstance.setProperty("model",				FREObject.newObject(Build.MODEL));							// String: The model of the device
				deviceInfoInstance.setProperty("localizedModel",	FREObject.newObject(System.getProperty("user.language")));	// String: Current users language
				deviceInfoInstance.setProperty("platform",  		FREObject.newObject(Build.VERSION.RELEASE));				// String: Android release version
				deviceInfoInstance.setProperty("openUdid",			FREObject.newObject(openUDID));								// String: Open Device Identifier
				deviceInfoInstance.setProperty("mac",				FREObject.newObject(mac));									// String: Wifi MAC address, or a random hash if unavailable
				deviceInfoInstance.setProperty("carrier",			FREObject.newObject(tManager.getNetworkOperatorName()));	// String: Cell carrier name. 
				deviceInfoInstance.setProperty("IMEI",				FREObject.newObject(IMEI));									// String: may be null on devices without telephony
			    deviceInfoInstance.setProperty("country",			FREObject.newObject(country));								// String: Current user country
			    deviceInfoInstance.setProperty("language",			FREObject.newObject(language));								// String: Current users language
			    deviceInfoInstance.setProperty("androidID",			FREObject.newObject(androidID));							// String: Returns your Android ID
			    deviceInfoInstance.setProperty("deviceID",			FREObject.newObject(deviceID));
			    deviceInfoInstance.setProperty("odin",				FREObject.newObject(odin));    
		    }
		    catch (Exception e) {
		    	Log.i(TAG, e.getMessage());
		    	e.printStackTrace();
		    	deviceInfoInstance = null;
		    }
	    	return deviceInfoInstance;
	    }
	    
	    /**
	     * Returns an empty string while the manager is not initialized. The sync started there
	     * does not fill the value for this call.
	     */
	    private String generateOpenUDID(Context context) throws Exception{
	    	   String OpenUDID = "";
	    	   if (!OpenUDID_manager.isInitialized())
	    	   {
	    		    Log.i(TAG, "Ud-oh UDID");
	    	        OpenUDID_manager.sync(context);
	    	        
	    	   }
	    	   else
	    	   {
	    		   Log.i(TAG,"Getting UDID");
		    	    OpenUDID = OpenUDID_manager.getOpenUDID();
	    	   }
	    	    Log.i(TAG,  "OpenUDID=" + OpenUDID);
	    	    return OpenUDID;
	    	}
	    
	    /**
	     * Returns null when tManager is null.
	     */
	    protected static String getIMEI(Context context,TelephonyManager tManager) throws Exception{
	    	String imei = null;
	    	if(tManager != null){
	    		imei = tManager.getDeviceId();
	    	}
	    	return imei;
	    }
	    
	    /**
	     * Strips separators, so "00:11:22:33:44:55" becomes "001122334455". The fallback is random
	     * on every call, so it is not stable between calls.
	     */
	    protected static String getWifiMacAddress(Context context) throws Exception{
	    	WifiManager m_wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	    	WifiInfo inf = m_wm.getConnectionInfo();
	    	if(inf == null || inf.getMacAddress() == null){
	    		// md5 hash to get a string that might be unique.
	    		return md5(UUID.randomUUID().toString());
	    	}
	    	return inf.getMacAddress().replace(":", "").replace(".","");
	    }
	    
	    /**
	     * Hex-encodes each digest byte without zero padding: 0x0A gives "a", not "0a". The result
	     * can therefore be shorter than 32 characters. The input bytes use the platform default
	     * charset.
	     */
	    protected static String md5(String string) throws Exception {
	        MessageDigest md;

	            md = MessageDigest.getInstance("MD5");
	            md.update(string.getBytes());
	            byte[] digest = md.digest();
	            StringBuffer result = new StringBuffer();

	            for (int i = 0; i < digest.length; i++) {
	                result.append(Integer.toHexString(0xFF & digest[i]));
	            }
	            return result.toString();
	    }
	}
