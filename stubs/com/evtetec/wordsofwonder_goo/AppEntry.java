// Stand-in for the AIR runtime's launcher activity of this app, which the AIR packager generates.
package com.evtetec.wordsofwonder_goo;

import android.app.Activity;
import android.os.Bundle;

import com.adobe.fre.FREContext;

/** The AIR app's activity: what FREContext.getActivity() returns to the extensions. */
public class AppEntry extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FREContext.setActivity(this);
	}
}
