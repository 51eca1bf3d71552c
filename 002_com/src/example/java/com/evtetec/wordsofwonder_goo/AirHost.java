/*
 * Drives the three listed extensions under Robolectric. run starts the app's activity, then reads
 * a JSON array of calls, each naming an extension, a function and its arguments. context builds
 * one extension and one context per name on first use and caches them; load ties each new context
 * to a listener that prints status events. arguments and toFREObject turn the JSON arguments into
 * ActionScript values. After the last call, every extension created is disposed in the order it
 * was first used.
 */
package com.evtetec.wordsofwonder_goo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the AIR runtime's part under Robolectric: starts AppEntry, loads each extension named in
 * -Dcalls from its initializer class, and calls its functions by name, printing what each returns
 * and each status event. Run with
 * mvn -q test -Dtest=AirHost -Dcalls='[["DeviceExtension","getUserId"],["GoogleAnalyticsExtension","trackEvent","game","start","level1",3,["cd1"],["x"]]]'
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {

	/**
	 * A name picks the entry equal to it, or the entry ending in a dot followed by that name, so
	 * "DeviceExtension" and the full class name both select the first entry.
	 */
	private static final String[] INITIALIZERS = {
			"com.evtetec.extensions.device.DeviceExtension",
			"com.evratia.ganalyticsextension.GoogleAnalyticsExtension",
			"com.evtetec.extensions.notifications.NotificationsExtension" };

	private final Map<String, FREExtension> extensions = new LinkedHashMap<>();
	/**
	 * Keyed by the name exactly as written in -Dcalls, so a short name and a full name for one
	 * extension create two separate extensions and contexts.
	 */
	private final Map<String, FREContext> contexts = new LinkedHashMap<>();

	@Test
	public void run() throws Exception {
		// Sends Robolectric's log output to standard output, so the extensions' own log lines
		// appear between the printed results.
		ShadowLog.stream = System.out;
		startApp();

		JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
		for (int i = 0; i < calls.length(); i++) {
			JSONArray call = calls.getJSONArray(i);
			FREContext context = context(call.getString(0));
			String function = call.getString(1);
			FREObject[] args = arguments(call, 2);
			// If the context's map has no function of that name, get returns null and the call
			// fails with a NullPointerException that ends the run.
			System.out.println(function + " returned " + context.getFunctions().get(function).call(context, args));
			// Runs whatever the call posted to the main looper, such as broadcasts or dialogs,
			// before the next call or the disposals.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// LinkedHashMap keeps insertion order, so an extension first used earlier is disposed
		// earlier.
		for (Map.Entry<String, FREExtension> extension : extensions.entrySet()) {
			System.out.println("dispose " + extension.getKey());
			extension.getValue().dispose();
		}
	}

	private FREContext context(String name) throws Exception {
		if (!contexts.containsKey(name)) {
			String initializer = null;
			for (String candidate : INITIALIZERS) {
				if (candidate.equals(name) || candidate.endsWith("." + name)) {
					initializer = candidate;
				}
			}
			if (initializer == null) {
				throw new IllegalArgumentException("No extension " + name);
			}
			FREExtension extension = (FREExtension) Class.forName(initializer).getConstructor().newInstance();
			extensions.put(name, extension);
			contexts.put(name, load(extension, (code, level) -> System.out.println("status event " + code + " " + level)));
		}
		return contexts.get(name);
	}

	/** Grants the manifest's permissions, as an install does, and starts the AIR app's activity. */
	static AppEntry startApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		return Robolectric.buildActivity(AppEntry.class).setup().get();
	}

	/** Initializes the extension and creates its context, whose status events go to the listener. */
	static FREContext load(FREExtension extension, FREContext.StatusEventListener listener) {
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setStatusEventListener(listener);
		return context;
	}

	/** The ActionScript values of a JSON array's elements from index from on. */
	static FREObject[] arguments(JSONArray values, int from) throws Exception {
		// from must not exceed values.length(), or the array size is negative and construction
		// throws. For ["DeviceExtension","getUserId"] with from 2, the result is an empty array.
		FREObject[] args = new FREObject[values.length() - from];
		for (int a = 0; a < args.length; a++) {
			args[a] = toFREObject(values.get(a + from));
		}
		return args;
	}

	/**
	 * Converts recursively. A JSON integer such as 3 becomes an int. Any other number, such as
	 * 1234.9 or a long, becomes a double. JSON null becomes a Java null. A nested JSON object
	 * matches no case and throws.
	 */
	private static FREObject toFREObject(Object value) throws Exception {
		if (value instanceof JSONArray) {
			JSONArray json = (JSONArray) value;
			FREArray array = FREArray.newArray(json.length());
			for (int i = 0; i < json.length(); i++) {
				array.setObjectAt(i, toFREObject(json.get(i)));
			}
			return array;
		}
		if (value instanceof String) {
			return FREObject.newObject((String) value);
		}
		if (value instanceof Integer) {
			return FREObject.newObject((Integer) value);
		}
		if (value instanceof Number) {
			return FREObject.newObject(((Number) value).doubleValue());
		}
		if (value instanceof Boolean) {
			return FREObject.newObject((Boolean) value);
		}
		if (value == JSONObject.NULL) {
			return null;
		}
		throw new IllegalArgumentException("No ActionScript value for " + value);
	}
}
