package com.evtetec.wordsofwonder_goo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Drives the extensions as AIR does, on a started AppEntry; collects status events. */
@RunWith(RobolectricTestRunner.class)
public abstract class AirCase {

	protected Application app;
	protected AppEntry activity;
	/** Each status event as "code level". */
	protected final List<String> events = new ArrayList<>();

	@Before
	public void startApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		activity = AirHost.startApp();
	}

	protected FREContext context(FREExtension extension) {
		return AirHost.load(extension, (code, level) -> events.add(code + " " + level));
	}

	/** Calls a function by its name with the values of a JSON array, then runs the main looper. */
	protected static FREObject call(FREContext context, String function, String jsonArgs) throws Exception {
		FREObject result = context.getFunctions().get(function).call(context, AirHost.arguments(new JSONArray(jsonArgs), 0));
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
