/*
 * Builds an ActionScript DeviceInfo object from device identifiers and settings. It uses the
 * locale, Android ID, telephony device ID and carrier, OpenUDID, ODIN, a Wi-Fi MAC or a random
 * substitute, Build fields and JVM system properties. It also adds the advertising ID last stored
 * by FetchAdvertisingID. OpenUDID_manager.sync is called before the main work so that
 * generateOpenUDID can find it initialized. Everything after that sits in one try, and the static
 * helpers declare throws Exception, so any failure lands in that single catch and discards the
 * partly filled object.
 */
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

	public static final String KEY = "getDeviceInfo";

	private String TAG;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		final DeviceContext pContext = (DeviceContext)context;

		TAG = pContext.getIdentifier() + ".getDeviceInfo";
		//OpenUDID init to generate the udid
		OpenUDID_manager.sync(pContext.getActivity());
		Log.i(TAG, "Invoked getDeviceInfo");

		// Null if DeviceInfo cannot be created or a later step throws, so AIR can tell a failed
		// read from a full one.
		FREObject body = null;

		try {

			body = FREObject.newObject("com.evtetec.extensions.device.id.DeviceInfo", null);

			Locale loc = Locale.getDefault();
			String country = loc.getCountry();
			String language = loc.getLanguage();

			Log.i(TAG, "Grabbed local settings.");

			TelephonyManager tm = (TelephonyManager)pContext.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			String androidID = Settings.Secure.getString(pContext.getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
			// Needs the phone-state permission; a SecurityException here makes the call return
			// null.
			String deviceID = tm.getDeviceId();

			// If OpenUDID_manager is still not initialized at this point, the openUdid property is
			// set to an empty string and sync is requested again.
			String openUDID = generateOpenUDID(pContext.getActivity());
			String odinID = ODIN.getODIN1(pContext.getActivity().getApplicationContext()); //odin
			// getIMEI reads the same tm.getDeviceId() as deviceID above, so the IMEI and deviceID
			// properties carry the same value.
			String imei = getIMEI(pContext.getActivity(),tm); //imei manual
			String macAddress = getWifiMacAddress(pContext.getActivity().getBaseContext()); //return mac address if not it came with a generated guid


			body.setProperty("name", FREObject.newObject(Build.USER));
			// These values come from JVM system properties rather than from Build.
			body.setProperty("systemName", FREObject.newObject( System.getProperty("os.name") ));
			body.setProperty("systemVersion", FREObject.newObject( System.getProperty("os.version") ));
			body.setProperty("model", FREObject.newObject(Build.MODEL));
			body.setProperty("localizedModel", FREObject.newObject( System.getProperty("user.language") ));
			body.setProperty("platform", FREObject.newObject(Build.VERSION.RELEASE) );
			body.setProperty("openUdid", FREObject.newObject(openUDID));
			// advertisingId is the volatile static written by FetchAdvertisingID's background
			// thread. It stays "" until that thread has stored an id, so a call made before the
			// fetch completes sends an empty string.
			body.setProperty("advertisingID", FREObject.newObject(FetchAdvertisingID.advertisingId));
			body.setProperty("mac", FREObject.newObject(macAddress));
			body.setProperty("carrier", FREObject.newObject(tm.getNetworkOperatorName()));
			body.setProperty("IMEI", FREObject.newObject(imei));
			body.setProperty("country", FREObject.newObject(country));
			body.setProperty("language", FREObject.newObject(language));
			body.setProperty("androidID", FREObject.newObject(androidID));
			body.setProperty("deviceID", FREObject.newObject(deviceID));
			body.setProperty("odin", FREObject.newObject(odinID));

		}
		catch( Exception e )
		{
			Log.i( TAG, e.getMessage() );
			e.printStackTrace();
			body = null;
		}

		return body;
	}

	/**
	 * Returns the cached OpenUDID when OpenUDID_manager reports it is initialized. Otherwise it
	 * returns "" and calls sync on the given context so that a later call may find a value.
	 */
	private String generateOpenUDID(Context context) throws Exception
	{
		String openUDID = "";
	    if (!OpenUDID_manager.isInitialized()) {
	    	Log.i(TAG, "Ud-oh UDID");
	    	openUDID="";
	    	OpenUDID_manager.sync(context);
	    } else {
	    	Log.i(TAG, "Getting UDID");
	    	openUDID = OpenUDID_manager.getOpenUDID();
	    }
	    Log.i(TAG, "OpenUDID=" + openUDID);
	    return openUDID;
	}
	
	/**
	 * Returns null when no TelephonyManager is given. That null is then passed to
	 * FREObject.newObject for the IMEI property.
	 */
	protected static String getIMEI(Context context,TelephonyManager tm) throws Exception {
        String imei = null;
        if ( tm != null ) {
                imei = tm.getDeviceId();
        }
        return imei;
	}

	/**
	 * Returns the Wi-Fi MAC address with ':' and '.' removed; for example, "aa:bb:cc:11:22:33"
	 * becomes "aabbcc112233". When no connection info or MAC is available, it returns the MD5 hex
	 * of a fresh random UUID instead, so that value differs on every call.
	 */
	protected static String getWifiMacAddress(Context context) throws Exception {
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr  =  "";
        if ( wifiInf != null && wifiInf.getMacAddress() != null ) {
            macAddr =  wifiInf.getMacAddress().replace(":", "").replace(".", "");
        } else {
        	//get uuid and then md5 it to use as macaddr equivalent
        	macAddr = md5(UUID.randomUUID().toString());
        }
        return macAddr;
	}
	
	/**
	 * Hex-encodes the MD5 digest of the input's bytes in the platform default charset. Masking
	 * with 0xFF turns a signed byte such as -1 into 255, so toHexString gives "ff" rather than
	 * "ffffffff".
	 */
	protected static String md5(String input) throws Exception {
		String res = "";
		MessageDigest algorithm = MessageDigest.getInstance( "MD5" );
		algorithm.update(input.getBytes());
		byte md5Data[] = algorithm.digest();
		StringBuffer hexStringBuffer = new StringBuffer();
		for (int i = 0; i < md5Data.length; i++) {
			 hexStringBuffer.append(Integer.toHexString(0xFF & md5Data[i]));
		}
		res = hexStringBuffer.toString();
		return res;
	}
}
