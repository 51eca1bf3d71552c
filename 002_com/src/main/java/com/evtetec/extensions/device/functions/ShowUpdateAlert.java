/*
 * Builds and shows a dialog from a layout packaged with the extension. The title goes into the
 * window title or is dropped, depending on Android release, screen density and rotation. The
 * message and button label come from the options Bundle. The button opens the market URL with
 * ACTION_VIEW and dismisses the dialog. Resource ids are looked up by name through
 * FREContext.getResourceId, so "layout.update", "id.message" and "id.update" must exist in the
 * packaged resources.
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
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.fre.FREContext;

public class ShowUpdateAlert extends Activity
{

	private static String tag = "ShowUpdateAlert";
	/**
	 * Static and replaced on each call; a dialog's click listener reads the options of its own
	 * call.
	 */
	private static Bundle options;

	/**
	 * Shows a modal native dialog to inform user of an update.
	 * options: Bundle with following keys:
	 *	title
	 *	message
	 *	updateLabel
	 *	marketUrl
	 */
	public static void showUpdateDialog(FREContext context, Context mContext, Bundle options) {

		Log.i(tag, "Invoked " + "showUpdateDialog");

		ShowUpdateAlert.options = options;
		String title = options.getString("title");

		final Dialog dialog = new Dialog(mContext);

		// For example, release "2.1-update1" matches "2.1", so no title is shown. A low- or
		// medium-density screen rotated 90 or 270 degrees also gets no title, and every other case
		// uses setTitle. requestWindowFeature is called here, before setContentView below, as
		// Android requires.
		if (Build.VERSION.RELEASE.startsWith("1.") || Build.VERSION.RELEASE.startsWith("2.0") || Build.VERSION.RELEASE.startsWith("2.1"))
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		else if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW || mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int orientation = wm.getDefaultDisplay().getRotation();
			if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270)
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			else dialog.setTitle(title);
			}
		else dialog.setTitle(title);

		int resourceId = context.getResourceId("layout.update");

		LayoutInflater li = LayoutInflater.from(mContext);
		// The layout's root view must be a LinearLayout, or this cast throws ClassCastException.
		LinearLayout mWindow = (LinearLayout)li.inflate(resourceId, null);

		TextView message = (TextView)mWindow.findViewById(context.getResourceId("id.message"));
		// The static field was set from this call's parameter above, so it holds the same values
		// at this point.
		message.setText(ShowUpdateAlert.options.getString("message"));

		Button update_btn = (Button)mWindow.findViewById(context.getResourceId("id.update"));
		update_btn.setText(ShowUpdateAlert.options.getString("updateLabel"));
		update_btn.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// Read at click time from this call's options, not from the static ones.
				String url = options.getString("marketUrl");

				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				dialog.dismiss();
			}
		});

		dialog.setContentView(mWindow);
		// Touches outside the dialog do not dismiss it. The shown code does not change the
		// dialog's cancelable setting, so the back key behaves as Dialog's default.
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
	}

}
