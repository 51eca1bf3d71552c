/*
 * Tracks external storage for the extension through one shared instance, bound to the first
 * FREContext passed to getInstance. The instance registers a broadcast receiver on that context's
 * activity and forwards each mount or removal broadcast to ActionScript as a status event with an
 * empty level string, so the state itself comes from checkMediaAvailablity.
 * getExternalFilesDirectory picks a directory from the same storage state. dispose unregisters the
 * receiver and clears the instance, so the next getInstance binds to a new context.
 */
package com.evtetec.extensions.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;

import com.adobe.fre.FREContext;

import java.io.File;

public class  MediaStorageController
{
	
	private static final String TAG = MediaStorageController.class.getSimpleName();

	private static MediaStorageController instance;
	
	public FREContext mContext;
	
	public static final String STATUS_EVENT = "MediaStatusEvent.StatusReceived";
	
	
	boolean mExternalStorageAvailable = false;
	boolean mExternalStorageWriteable = false;
	
	BroadcastReceiver mExternalStorageReceiver;
	
	protected MediaStorageController(FREContext context) 
	{
		this.mContext = context;
		startWatchingExternalStorage();
	}

	/**
	 * The context argument is used only when no instance exists; later calls return the existing
	 * instance, still bound to the first context.
	 */
	public static MediaStorageController getInstance(FREContext context)
	{
		if (instance == null) 
		{
			instance = new MediaStorageController(context);
		}
		Log.i(TAG, "instance()");
		return instance;
	}

	public void dispose(){
		stopWatchingExternalStorage();
		instance = null;
	}

	public String getExternalFilesDirectory(){
		String sdCardState = Environment.getExternalStorageState();
		File filePath = null;
		// Mounted storage yields the app's directory on external storage; any other state,
		// including read-only, falls back to internal app storage.
		if (sdCardState.equals(Environment.MEDIA_MOUNTED)){
			filePath = mContext.getActivity().getExternalFilesDir(null);
			Log.i(TAG, "SDCard #############");
		}else{
			filePath = mContext.getActivity().getFilesDir();
			Log.i(TAG, "no SDCard #############");
		}
		return filePath.getAbsolutePath();
	}

	private void updateExternalStorageState() 
	{
		this.mContext.dispatchStatusEventAsync(STATUS_EVENT, "");
	}
	
	public Boolean checkMediaAvailablity()
	{
		String state = Environment.getExternalStorageState();
	    // Only a writable mount returns true; MEDIA_MOUNTED_READ_ONLY sets the available flag but
	    // still returns false.
	    if (Environment.MEDIA_MOUNTED.equals(state))
	    {
	        mExternalStorageAvailable = mExternalStorageWriteable = true;
	    }
	    else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
	    {
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
	    }
	    else 
	    {
	        mExternalStorageAvailable = mExternalStorageWriteable = false;
	    }
	    Log.i("test", "Storage: " + mExternalStorageAvailable);
	    return mExternalStorageWriteable;
	}
	
	public void startWatchingExternalStorage()
	{
	    mExternalStorageReceiver = new BroadcastReceiver() 
	    {
	        @Override
	        public void onReceive(Context context, Intent intent) 
	        {
	            Log.i("test", "Storage: " + intent.getData());
	            updateExternalStorageState();
	        }
	    };
	    
	    IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
	    filter.addAction(Intent.ACTION_MEDIA_REMOVED);
	    filter.addDataScheme("file");
	    mContext.getActivity().registerReceiver(mExternalStorageReceiver, filter);
	    // Dispatches once right after registering, so the ActionScript side gets an initial event
	    // without waiting for a broadcast.
	    updateExternalStorageState();
	}

	public void stopWatchingExternalStorage()
	{
		 mContext.getActivity().unregisterReceiver(mExternalStorageReceiver);
	}
}
