package com.evtetec.extensions.device.appirater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * 
 * Appirator used to display a popup to remind users to rate your app at app
 * store.
 * 
 * */

/**
 * @category display of Appirator can be defined from multiple levels. See below
 *           list:
 *           1. Number of days since installation
 *           2. Number of app launches
 *           3. Number of significant events
 */
public class Appirater extends Activity {

	// Various settings
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_SIG_EVENTS_COUNT = "sig_events_count";
	private static final String PREF_RATE_CLICKED = "rateclicked";
	private static final String PREF_DONT_SHOW = "dontshow";
	private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";
	private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
	private static final String PREF_APP_VERSION_CODE = "versioncode";
	private static final String PREF_EVENTS_UNTIL_PROMPT = "events_until_prompts";
	private static final String PREF_USES_UNTIL_PROMPT = "uses_until_prompt";
	private static final String PREF_DAYS_UNTIL_PROMPT = "days_until_prompt";
	private static final String PREF_TIME_UNTIL_REMINDING = "time_until_reminding";
	private static String tag = "Appirater";
	/**
	 * Set by appLaunched and read by showRateDialog and its button handlers at click time, so
	 * appLaunched must run before any dialog appears.
	 */
	private static Bundle options;
	private static FREContext freContext;


	/**
	 * Call this function every time you want to trigger the Appirate
	 * notification dialog event.
	 * 
	 */
	public static void incrementSignificantEvents(Context mContext) {
		Log.i(tag, "Invoked incrementSignificantEvents");
		// Every method opens the file named package name plus ".appirater"; changing the name in
		// one place splits the state.
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		long sig_events_count = prefs.getLong(PREF_SIG_EVENTS_COUNT, 0);
		Log.i(tag, "OLD sig_events_count: " + sig_events_count);
		// Stored before the check so it sees the new count. Only the launch counter is reset on a
		// version change; this count is kept.
		editor.putLong(PREF_SIG_EVENTS_COUNT, ++sig_events_count);
		editor.commit();

		Log.i(tag, "NEW sig_events_count: " + prefs.getLong(PREF_SIG_EVENTS_COUNT, 0));

		checkRateConditions(mContext);
	}

	public static void clearPrefsForTesting(Context mContext){
		Log.i(tag, "Invoked clearPrefsForTesting");
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// This also removes the don't-show and rate-clicked flags, so prompting can start again.
		editor.clear();
		editor.commit();
	}
	/**
	 * Call this function every time you app is launched.
	 */
	public static void appLaunched(FREContext fContext, Context mContext, Bundle bundle) {
		Log.i(tag, "Invoked appLaunched: new");

		freContext = fContext;
		options = bundle;
		
		boolean testMode = mContext.getResources().getBoolean(freContext.getResourceId("bool.appirator_test_mode"));
		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", Context.MODE_PRIVATE);

		// Do not prompt again if we flag the don't show again or we launch it
		// already
		if (!testMode && (prefs.getBoolean(PREF_DONT_SHOW, false) || prefs.getBoolean(PREF_RATE_CLICKED, false))) {
			// Either choice from an earlier dialog stops all prompting for good; test mode skips
			// this.
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Show the rate dialog if it is in test mode
		if (testMode) {
			// Test mode shows the dialog on every launch without counting; button choices still
			// commit through this editor.
			showRateDialog(mContext, editor);
			return;
		}

		// Increment launch counter
		long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);

		// Get date of first launch
		long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);

		// Update version in preferences
		try
		{
			int appVersionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			int previousVersionCode = prefs.getInt(PREF_APP_VERSION_CODE, 0);
			// A new version code, including the first run where 0 is read, restarts the launch
			// count; the first-launch date is kept. Lookup failures are ignored and the old count
			// goes on.
			if (previousVersionCode != appVersionCode)
			{
				launch_count = 0;
			}
			editor.putInt(PREF_APP_VERSION_CODE, appVersionCode);
		}
		catch(Exception ex) {}

		launch_count = launch_count + 1;
		editor.putLong(PREF_LAUNCH_COUNT, launch_count);

		// 0 means never stored, so the first-launch date is written once and then kept.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
		}

		// Thresholds come from the caller on each launch and overwrite the stored ones; missing
		// keys read as 0, which lets that condition pass.
		int daysUntilPrompt = options.getInt("daysUntilPrompt");
		int usesUntilPrompt = options.getInt("usesUntilPrompt");
		int sigEventsUntilPrompt = options.getInt("sigEventsUntilPrompt");
		int timeBeforeReminding =options.getInt("timeBeforeReminding");

		editor.putInt(PREF_DAYS_UNTIL_PROMPT, daysUntilPrompt);
		editor.putInt(PREF_USES_UNTIL_PROMPT, usesUntilPrompt);
		editor.putInt(PREF_EVENTS_UNTIL_PROMPT, sigEventsUntilPrompt);
		editor.putInt(PREF_TIME_UNTIL_REMINDING, timeBeforeReminding);

		// Commit the changes
		editor.commit();

		// Now check the conditions
		checkRateConditions(mContext);
	}

	/**
	 * Checks if we need to show the rating dialog
	 */
	private static void checkRateConditions(Context mContext) {

		SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
		long sig_events_count = prefs.getLong(PREF_SIG_EVENTS_COUNT, 0);
		long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
		long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);
		int daysUntilPrompt = prefs.getInt(PREF_DAYS_UNTIL_PROMPT, 0);
		int usesUntilPrompt = prefs.getInt(PREF_USES_UNTIL_PROMPT, 0);
		int sigEventsUntilPrompt = prefs.getInt(PREF_EVENTS_UNTIL_PROMPT, 0);
		int timeBeforeReminding = prefs.getInt(PREF_TIME_UNTIL_REMINDING, 0);
		// Only logged. Long division truncates before rounding: 36 hours gives 1.
		int daysSinceLaunch = Math.round((System.currentTimeMillis() - date_firstLaunch) / (1000 * 60 * 60 * 24));

		Log.i(tag, daysSinceLaunch + "/" + daysUntilPrompt + "(daysUntilPrompt) | " + launch_count + "/" + usesUntilPrompt + "(usesUntilPrompt) | " + sig_events_count + "/" + sigEventsUntilPrompt + "(sigEventsUntilPrompt)");

		// Wait at least n days before opening
		long millisecondsToWait = (long) daysUntilPrompt * 24 * 60 * 60 * 1000;
		
		// The cast to long comes before multiplying: 30 days is 2,592,000,000 ms, past the int
		// maximum of 2,147,483,647.
		// No thanks or rate, pressed earlier, ends prompting on this path too.
		if (!prefs.getBoolean(PREF_DONT_SHOW, false) && !prefs.getBoolean(PREF_RATE_CLICKED, false) && System.currentTimeMillis() >= date_firstLaunch + millisecondsToWait) {
			// App's been used enough, check other conditions
			if (launch_count >= usesUntilPrompt && sig_events_count >= sigEventsUntilPrompt) {
				// first prompt
				if (date_reminder_pressed == 0) {
					showRateDialog(mContext, editor);
				}
				else {
					// After a rate-later press the dialog returns once timeBeforeReminding days
					// have passed since that press, with the other thresholds still met.
					long remindMillisecondsToWait = (long) timeBeforeReminding * 24 * 60 * 60 * 1000;
					if (System.currentTimeMillis() >= date_reminder_pressed + remindMillisecondsToWait) {
						// reminder
						showRateDialog(mContext, editor);
					}
				}
			}
		}
		
		// Nothing is put here; the same editor goes to the dialog, whose buttons commit their own
		// choice.
		editor.commit();
	}

	/**
	 * Function will build a custom Dialog as prescribed by the content of the
	 * internal variables.
	 * 
	 * @param mContext
	 *            Final class public reference
	 * @param editor
	 * 
	 *            In case this variable is not null, the choice made with the
	 *            dialog buttons is saved through it
	 */
	@SuppressLint({ "NewApi" })
	private static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		Log.i(tag, "Invoked showRateDialog");

		String appName = options.getString("title");
		final Dialog dialog = new Dialog(mContext);

		// set title
		if (Build.VERSION.RELEASE.startsWith("1.") || Build.VERSION.RELEASE.startsWith("2.0") || Build.VERSION.RELEASE.startsWith("2.1")) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW || mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			// On low- and medium-density screens, hide the title in landscape
			Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int rotation = display.getRotation();
			if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			else dialog.setTitle(appName);
		}
		else {
			dialog.setTitle(appName);
		}

		// Resources are found by name through the extension context, so these names must match the
		// packaged layout and ids.
		int layoutID = freContext.getResourceId("layout.appirater");
		LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(layoutID, null);

		TextView tv = (TextView) ll.findViewById(freContext.getResourceId("id.message"));
		String message = options.getString("message");
		tv.setText(message);

		Button rateButton = (Button) ll.findViewById(freContext.getResourceId("id.rate"));
		String rateLabel = options.getString("rateLabel");
		rateButton.setText(rateLabel);
		rateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String  marketUrl = options.getString("marketUrl");
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
				if (editor != null) {
					editor.putBoolean(PREF_RATE_CLICKED, true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		Button rateLaterButton = (Button) ll.findViewById(freContext.getResourceId("id.rateLater"));
		String rateLaterLabel = options.getString("rateLaterLabel");
		rateLaterButton.setText(rateLaterLabel);
		rateLaterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					// This press time starts the reminder wait checked in checkRateConditions.
					editor.putLong(PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis());
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		Button cancelButton = (Button) ll.findViewById(freContext.getResourceId("id.cancel"));
		String cancelLabel = options.getString("cancelLabel");
		cancelButton.setText(cancelLabel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean(PREF_DONT_SHOW, true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(ll);
		// Outside touches do not dismiss it, so the user has to pick a button or press back.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
