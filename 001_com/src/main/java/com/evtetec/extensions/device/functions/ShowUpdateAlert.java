/*
 * Builds and shows an update dialog from a Bundle holding title, message, updateLabel and
 * marketUrl strings. It picks the title bar style first, then inflates a layout found by resource
 * name through the FREContext and fills in the message and the button label. Tapping the button
 * opens marketUrl with ACTION_VIEW and closes the dialog.
 */
package com.evtetec.extensions.device.functions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.fre.FREContext;

public class ShowUpdateAlert extends Activity{
	
	private static String tag = "ShowUpdateAlert";
	/**
	 * Static and replaced on each call. The click listener reads marketUrl from its own call's
	 * bundle, so a later call before the click leaves the URL that opens unchanged.
	 */
	private static Bundle options;
	
	public static void showUpdateDialog(FREContext fContext, Context mContext, Bundle b) {
    	Log.i(tag, "Invoked showUpdateDialog");
    	options = b;
    	String title = options.getString("title");
    	final Dialog dialog = new Dialog(mContext);
		/* choose an explicit title bar for devices with no virtual controls */
    	if (Build.VERSION.RELEASE.startsWith("1.") || Build.VERSION.RELEASE.startsWith("2.0") || Build.VERSION.RELEASE.startsWith("2.1")) {
    		// Release strings starting with 1., 2.0 or 2.1 always lose the title bar, whatever the
    		// screen; for example "2.1-update1" matches here, while "2.2" goes on to the density
    		// check.
    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
		    // only low and medium density screens drop the title bar, and only in landscape
	        if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW || mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_DEFAULT) {
		        Display display  = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		        int rotation = display.getRotation();
		        // ROTATION_90 and ROTATION_270 count as landscape; rotation is measured from the
		        // display's natural orientation.
		        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
		        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        } else {
		            dialog.setTitle(title);
		        }		        
	        } else {
	            dialog.setTitle(title);
	        }
	    }
    	
    	// Ids are resolved by name at run time, not through an R class, so the layout must hold a
    	// TextView named id.message and a Button named id.update, as the casts below assume.
    	int layoutID = fContext.getResourceId("layout.update");
    	LinearLayout layout = (LinearLayout)LayoutInflater.from(mContext).inflate(layoutID, null);
    	TextView tv = (TextView)layout.findViewById(fContext.getResourceId("id.message"));
    	
    	String message = options.getString("message");
    	tv.setText(message);
    	Button updateButton = (Button)layout.findViewById(fContext.getResourceId("id.update"));
    	String updateLabel = options.getString("updateLabel");
    	updateButton.setText(updateLabel);
    	updateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String marketUrl = b.getString("marketUrl");
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
				dialog.dismiss();
			}
    	});
    	// The window feature requests above must come before setContentView, which Android
    	// requires.
    	dialog.setContentView(layout);
    	// Only outside touches are blocked; setCancelable is not called, so the back key can still
    	// close the dialog.
    	dialog.setCanceledOnTouchOutside(false);
    	dialog.show();
    }
}
