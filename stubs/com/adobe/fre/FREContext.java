// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves.
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * An extension context as the AIR runtime hands it to its functions. The runtime's activity is
 * set by the launcher activity; status events go to the listener that the host sets.
 */
public abstract class FREContext {

	/** The ActionScript side of a context: it receives the status events. */
	public interface StatusEventListener {
		void onStatusEvent(String code, String level);
	}

	private static Activity activity;

	private StatusEventListener statusEventListener;

	public static void setActivity(Activity runtimeActivity) {
		activity = runtimeActivity;
	}

	public void setStatusEventListener(StatusEventListener listener) {
		statusEventListener = listener;
	}

	public Activity getActivity() {
		return activity;
	}

	/** The id of a resource of the app's package, named "type.name", or 0 if there is none. */
	public int getResourceId(String typeDotName) {
		int dot = typeDotName.indexOf('.');
		return activity.getResources().getIdentifier(typeDotName.substring(dot + 1),
				typeDotName.substring(0, dot), activity.getPackageName());
	}

	/** Delivered on the main thread after the current call returns. */
	public void dispatchStatusEventAsync(final String code, final String level) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (statusEventListener != null) {
					statusEventListener.onStatusEvent(code, level);
				}
			}
		});
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
