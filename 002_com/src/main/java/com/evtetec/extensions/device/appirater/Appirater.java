/*
 * Decides when to show a rate-this-app dialog and shows it, keeping all counters and choices in a
 * SharedPreferences file named after the package plus ".appirater". appLaunched must run first: it
 * stores the FREContext and the options Bundle in static fields that showRateDialog later reads,
 * counts a launch, records the first-launch time and the thresholds, and then calls
 * checkRateConditions. incrementSignificantEvents raises a stored event counter and runs the same
 * check. The check shows the dialog once every threshold is met, and the dialog's three buttons
 * write the choice back, so later checks either stop or wait.
 */
package com.evtetec.extensions.device.appirater;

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
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.fre.FREContext;

public class Appirater extends Activity {
	private static final String PREF_EVENTS_UNTIL_PROMPT = "events_until_prompts";
	
	private static final String PREF_DAYS_UNTIL_PROMPT = "days_until_prompt";

	private static final String PREF_TIME_UNTIL_REMINDING = "time_until_reminding";

	private static final String PREF_APP_VERSION_CODE = "versioncode";
	private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";
	private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
	private static final String PREF_USES_UNTIL_PROMPT = "uses_until_prompt";
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_RATE_CLICKED = "rateclicked";
	private static final String PREF_DONT_SHOW = "dontshow";
    private static final String PREF_SIG_EVENTS_COUNT = "sig_events_count";

	private static String tag = Appirater.class.getSimpleName();
	
	/**
	 * Set only by appLaunched; holds the labels, the market URL and the threshold values that
	 * showRateDialog reads.
	 */
	private static Bundle options;
	
	/**
	 * Used to resolve the layout, id and bool resources by name through getResourceId.
	 */
	private static FREContext freContext; 
	
	public static void incrementSignificantEvents(Context mContext){
		Log.i(tag, "Invoked incrementSignificantEvents");
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();   
        
        // Starts from 0 when nothing is stored; for example, a stored 4 becomes 5 and is committed
        // before the check reads it back.
        long significantEvents = prefs.getLong(PREF_SIG_EVENTS_COUNT, 0);
        Log.i(tag, "OLD "+PREF_SIG_EVENTS_COUNT+": " + significantEvents);
        
        significantEvents++;
        editor.putLong(PREF_SIG_EVENTS_COUNT, significantEvents);
        editor.commit();
        Log.i(tag, "NEW "+PREF_SIG_EVENTS_COUNT+": " + prefs.getLong(PREF_SIG_EVENTS_COUNT, 0));
        
        // The check reads the committed count, so a single event can be the one that reaches
        // sigEventsUntilPrompt and shows the dialog.
        checkRateConditions(mContext);
	}	
	
	/**
	 * Removes every stored counter, timestamp and choice, so the next appLaunched behaves as a
	 * first launch.
	 */
	public static void clearPrefsForTesting(Context mContext){
		Log.i(tag, "Invoked clearPrefsForTesting");
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();    
        editor.clear();
        editor.commit();
	}
	
	public static void appLaunched(FREContext mFreContext, Context mContext, Bundle mOptions) {
		Log.i(tag, "Invoked appLaunched: new");
		
		freContext = mFreContext;
		options = mOptions;
		
        // Test mode, read from the bool.appirator_test_mode resource, skips all counting and shows
        // the dialog on every call, even after a rate or don't-show choice.
        boolean testMode = mContext.getResources().getBoolean(freContext.getResourceId("bool.appirator_test_mode"));
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", Context.MODE_PRIVATE);
        if ( !testMode ) {
            // Either stored choice ends the method before anything is counted.
            if (prefs.getBoolean(PREF_DONT_SHOW, false) || prefs.getBoolean(PREF_RATE_CLICKED, false) ) {
                return;
            }
        }
        
        SharedPreferences.Editor editor = prefs.edit();
        
        if ( testMode ){
        	showRateDialog(mContext, editor);
            return;
        }
        
        long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
        
        long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
        
         try {
            // A version code that differs from the stored one restarts the launch count. On the
            // first run the stored value is 0, so the count starts over anyway. Example: a stored
            // count of 7 with a new version installed becomes 0, then 1 after the increment.
            int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            
            int previousVersionCode = prefs.getInt(PREF_APP_VERSION_CODE, 0);
            
            if ( previousVersionCode != versionCode ){
                launch_count = 0;
            }    
            
            editor.putInt(PREF_APP_VERSION_CODE, versionCode);
        }
        catch (Exception e) {}

        launch_count++;
        
        editor.putLong(PREF_LAUNCH_COUNT, launch_count);

        // Zero marks a first launch; the time is stored once and kept until the prefs are cleared.
        if ( date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
        }
        
        // Bundle.getInt yields 0 for a missing key, and a threshold of 0 is met at once.
        int daysUntilPromptFromOptionsBundle = options.getInt("daysUntilPrompt");
        int usesUntilPromptFromOptionsBundle = options.getInt("usesUntilPrompt");
        int sigEventsUntilPromptFromOptionsBundle = options.getInt("sigEventsUntilPrompt");
        int timeBeforeRemindingFromOptionsBundle = options.getInt("timeBeforeReminding");
        
        
        // Thresholds are copied into the prefs on each call, so incrementSignificantEvents can
        // check them without the Bundle.
        editor.putInt(PREF_DAYS_UNTIL_PROMPT, daysUntilPromptFromOptionsBundle);
        editor.putInt(PREF_USES_UNTIL_PROMPT, usesUntilPromptFromOptionsBundle);
        editor.putInt(PREF_EVENTS_UNTIL_PROMPT, sigEventsUntilPromptFromOptionsBundle);
        editor.putInt(PREF_TIME_UNTIL_REMINDING, timeBeforeRemindingFromOptionsBundle);
        
        editor.commit();
        
        checkRateConditions(mContext);
	}
	
	private static void checkRateConditions(Context mContext){	
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".appirater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();   
        
        long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
        long significant_events_count = prefs.getLong(PREF_SIG_EVENTS_COUNT, 0);
        long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
        long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);
        
        int daysUntilPrompt = prefs.getInt(PREF_DAYS_UNTIL_PROMPT, 0);
        int usesUntilPrompt = prefs.getInt(PREF_USES_UNTIL_PROMPT, 0);
        int sigEventsUntilPrompt = prefs.getInt(PREF_EVENTS_UNTIL_PROMPT, 0);
        int timeBeforeReminding = prefs.getInt(PREF_TIME_UNTIL_REMINDING, 0);
        
    	// Whole days since first launch, truncated by the long division; for example, 90,000,000
    	// ms gives 1. It is used only for the log line, while the check below compares
    	// milliseconds.
    	int daysSinceFirstLaunch = Math.round((System.currentTimeMillis() - date_firstLaunch)/(1000*60*60*24));
        Log.i(tag, daysSinceFirstLaunch+"/"+daysUntilPrompt +"(daysUntilPrompt)" + " | " + launch_count + "/" + usesUntilPrompt+"(usesUntilPrompt)" +" | "+significant_events_count+"/"+sigEventsUntilPrompt+"(sigEventsUntilPrompt)");
        	
        // Neither earlier choice may be set, and all three thresholds must be met. For example,
        // daysUntilPrompt 3 needs 259,200,000 ms since first launch.
        if (!prefs.getBoolean(PREF_DONT_SHOW, false) && !prefs.getBoolean(PREF_RATE_CLICKED, false) &&
        		(System.currentTimeMillis() >= (date_firstLaunch + (daysUntilPrompt * 86400 * 1000L))) && 
        		(launch_count >= usesUntilPrompt) &&
        		(significant_events_count >= sigEventsUntilPrompt) ) {
    	    // With no Later press recorded, the dialog shows at once. Otherwise it waits
    	    // timeBeforeReminding days from that press; for example, 2 days means 172,800,000 ms
    	    // after it.
    	    if(date_reminder_pressed == 0) {
        		showRateDialog(mContext, editor);
    	    }
    	    else if (System.currentTimeMillis() >= (date_reminder_pressed + (timeBeforeReminding * 86400 * 1000L)))
    	    {
    	    	showRateDialog(mContext, editor);
    	    }
        }
        
        // Commits nothing set here; the button handlers write through the same editor and commit
        // their own changes when tapped.
        editor.commit();
	}
	
	private static void showRateDialog(final Context mContext, final
	SharedPreferences.Editor editor) 
	{	
		Log.i(tag, "Invoked showRateDialog");
		
		// Reads the static options, so appLaunched must have run in this process before any path
		// reaches the dialog.
		String title = options.getString("title");

		final Dialog dialog = new Dialog(mContext);
		
		// Release strings starting with 1., 2.0 or 2.1 always get an untitled dialog. Low and
		// medium density screens drop the title only when rotated 90 or 270 degrees. Every other
		// case shows the title.
		if (Build.VERSION.RELEASE.startsWith("1.") || 
			Build.VERSION.RELEASE.startsWith("2.0") || 
			Build.VERSION.RELEASE.startsWith("2.1")) 
		{
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} 
		else if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW || 
				 mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) 
	    {
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int rotation = wm.getDefaultDisplay().getRotation();
	
			if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) 
			{
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			} 
			else 
			{
				dialog.setTitle(title);
			}
		} 
		else 
		{
			dialog.setTitle(title);
		}
        
		// Resources are looked up by name through the FREContext rather than through the R class.
		int layoutId = freContext.getResourceId("layout.appirater");
		LinearLayout dialogLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(layoutId, null);
		TextView dialogMessage = (TextView)dialogLayout.findViewById(freContext.getResourceId("id.message"));
		dialogMessage.setText(options.getString("message"));
		
		Button rateButton = (Button) dialogLayout.findViewById( freContext.getResourceId("id.rate") );	
		rateButton.setText(options.getString("rateLabel"));
		rateButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Opens marketUrl with ACTION_VIEW and then records the rate choice, which stops
				// later checks in checkRateConditions and, outside test mode, in appLaunched.
				String ratingUrl = options.getString("marketUrl");
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ratingUrl)));
				if (editor != null) 
				{
					editor.putBoolean( PREF_RATE_CLICKED, true); 
					editor.commit();
				}
				dialog.dismiss();
			}
		});
			
		Button rateLaterButton = (Button) dialogLayout.findViewById( freContext.getResourceId("id.rateLater") );
		rateLaterButton.setText(options.getString("rateLaterLabel"));
		rateLaterButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{			
				if (editor != null)
				{
					// Stores the press time from which checkRateConditions measures
					// timeBeforeReminding.
					editor.putLong( PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis() );
					editor.commit();
				}	    				
				dialog.dismiss();
			}	    	    			
		});
			
		Button noThanksButton = (Button) dialogLayout.findViewById( freContext.getResourceId("id.cancel") );
		noThanksButton.setText(options.getString("cancelLabel"));
		noThanksButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{	
				if (editor != null) 
				{
					// Sets the don't-show flag, which, outside test mode, ends future prompts.
					editor.putBoolean( PREF_DONT_SHOW, true  );
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(dialogLayout);
		
		// Taps outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.show();
		
	}

}
