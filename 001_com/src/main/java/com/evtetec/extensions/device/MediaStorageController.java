/*
 * Keeps a single shared instance bound to an FREContext. Constructing it registers a receiver for
 * media-mounted and media-removed broadcasts. It sends a status event to the AIR side once at
 * start and again on every broadcast. The event carries no state, so listeners re-query through
 * checkMediaAvailablity or getExternalFilesDirectory. dispose unregisters the receiver and clears
 * the instance, so the next getInstance builds and registers a fresh one.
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

public class MediaStorageController {

	private static final String TAG = "MediaStorageController";

	public static final String STATUS_EVENT = "MediaStatusEvent.StatusReceived";
	public FREContext mContext;
	boolean mExternalStorageAvailable = false;
	boolean mExternalStorageWriteable = false;
	BroadcastReceiver mExternalStorageReceiver;

	private static MediaStorageController instance = null;

	public static MediaStorageController getInstance(FREContext extensionContext) {
		// Once an instance exists, the context passed on later calls is ignored.
		if (instance == null)
			instance = new MediaStorageController(extensionContext);
		Log.i("MediaStorageController", "instance()");
		return instance;

	}

	protected MediaStorageController(FREContext mcontext) {
		mContext = mcontext;
		startWatchingExternalStorage();
	}

	public void dispose() {
		stopWatchingExternalStorage();
		instance = null;
	}

	public String getExternalFilesDirectory() {
		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The app's external files directory is used only when storage is fully mounted. In
			// any other state, including read-only, the internal files directory is returned
			// instead.
			file = mContext.getActivity().getExternalFilesDir(null);
			Log.i("MediaStorageController", "SDCard #############");
		}
		else {
			file = mContext.getActivity().getFilesDir();
			Log.i("MediaStorageController", "no SDCard #############");
		}
		return file.getAbsolutePath();
	}

	private void updateExternalStorageState() {
		// The event code is STATUS_EVENT and the level is an empty string.
		mContext.dispatchStatusEventAsync(STATUS_EVENT, "");
	}

	public Boolean checkMediaAvailablity() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = mExternalStorageAvailable = true;
		}
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		}
		else {
			// Any other state: we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		Log.i("test", "Storage: " + mExternalStorageAvailable);

		// Only MEDIA_MOUNTED returns true. A read-only card sets mExternalStorageAvailable but
		// still returns false.
		return mExternalStorageWriteable;
	}

	// Start listening for status external storage changes:
	public void startWatchingExternalStorage() {
		mExternalStorageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i("test", "Storage: " + intent.getData());
				updateExternalStorageState();
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: URI as their data, and a filter without a data scheme
		// matches no intent that has data. Without this line the receiver would never fire.
		filter.addDataScheme("file");
		mContext.getActivity().registerReceiver(mExternalStorageReceiver, filter);
		// The first dispatch lets the AIR side react at start-up, before any mount or removal
		// happens.
		updateExternalStorageState();
	}

	// Quit listening for status external storage changes
	public void stopWatchingExternalStorage() {
		mContext.getActivity().unregisterReceiver(mExternalStorageReceiver);
	}
}
