/*
 * Reports build details: main prints a fixed version string, and getAbi returns the device's
 * primary ABI.
 */
package com.evtetec.wordsofwonder_goo;

import android.os.Build;

public class GetVersionCode {

	public static String AIR_BUILD_VERSION = "33.1.1.98";
	public static void main(String[] args){

		System.out.println(AIR_BUILD_VERSION);
	}
	
	public static String getAbi()	{
		// SUPPORTED_ABIS exists from Lollipop on; older devices fall back to CPU_ABI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return Build.SUPPORTED_ABIS[0];
		} else {
			return Build.CPU_ABI;
		}
	}
}
