/*
 * Runs each DeviceExtension function through AirCase's context and call helpers and checks the
 * result against state set in Robolectric's shadows. That state covers storage, secure settings,
 * telephony and Wi-Fi, the clipboard, package resolution, started activities and shown dialogs.
 * Status events are read back from events as the code, a space and the level, and log lines from
 * logs by tag. The rating tests drive one prompt through RATE_ME with different thresholds and
 * depend on its shared preferences. The lifecycle tests create extensions directly, without the
 * helpers.
 */
package com.evtetec.extensions.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.crittercism.NotificationActivity;
import com.evtetec.extensions.device.functions.FetchAdvertisingID;
import com.evtetec.wordsofwonder_goo.AirCase;
import com.evtetec.wordsofwonder_goo.R;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Each function called by its name from DeviceContext.getFunctions(), as AIR does. */
public class DeviceExtensionTest extends AirCase {

	/**
	 * The rateMe arguments are a title, a message and three button labels, then three %d slots,
	 * then a 0 and the URI the Rate button opens. The tests below treat the slots as the days
	 * before a Later reminder, the significant events needed and the uses needed. For example, 0,
	 * 0, 2 asks for two uses, so the first call shows nothing and the second shows the prompt.
	 */
	private static final String RATE_ME = "['Rate us','Like it?','No thanks','Rate','Later',%d,%d,%d,0,'market://details?id=app']";

	private FREContext device;

	@Before
	public void createContext() {
		device = context(new DeviceExtension());
	}

	@Test
	public void isSupported() throws Exception {
		assertTrue(call(device, "isSupported", "[]").getAsBool());
	}

	@Test
	public void checkMediaAvailabilityWhenMounted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(call(device, "checkMediaAvailability", "[]").getAsBool());
		// The event's level is empty, hence the trailing space after the code.
		assertEquals("MediaStatusEvent.StatusReceived ", events.get(0));
		// A mount broadcast, with its file: URI, reaches a watching controller as one more event.
		MediaStorageController watcher = MediaStorageController.getInstance(device);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		// The broadcast is delivered to the registered watcher only when the main looper runs,
		// which must happen before the watcher is disposed.
		shadowOf(Looper.getMainLooper()).idle();
		watcher.dispose();
		assertEquals(3, events.size());
	}

	@Test
	public void checkMediaAvailabilityWhenRemovedOrReadOnly() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Only a writable mount counts: removed and read-only media both give false.
		assertFalse(call(device, "checkMediaAvailability", "[]").getAsBool());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(call(device, "checkMediaAvailability", "[]").getAsBool());
	}

	@Test
	public void getExternalFilesDir() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), call(device, "getExternalFilesDir", "[]").getAsString());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Without mounted media, the function falls back to the internal files directory.
		assertEquals(activity.getFilesDir().getAbsolutePath(), call(device, "getExternalFilesDir", "[]").getAsString());
	}

	@Test
	public void mockMediaAvailability() throws Exception {
		assertNull(call(device, "mockMediaAvailability", "[]"));
		// The mock reports under its own event code, with the context's class name and the
		// function name as the level.
		assertEquals("MediaStatusEvent.MockStatusReceived " + DeviceContext.class.getName() + ".mockMediaAvailability", events.get(0));
	}

	@Test
	public void getDeviceInfo() throws Exception {
		// Fixed inputs in the secure settings and in the telephony and Wi-Fi shadows, so each
		// DeviceInfo property can be compared with a known value.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setNetworkOperatorName("Carrier");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("01:23:45:67:89:ab");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		FREObject info = call(device, "getDeviceInfo", "[]");

		// The result's text starts with the ActionScript class name of the object the function
		// builds.
		assertTrue(info.toString().startsWith("com.evtetec.extensions.device.id.DeviceInfo "));
		assertEquals(Build.MODEL, info.getProperty("model").getAsString());
		assertEquals(Build.VERSION.RELEASE, info.getProperty("platform").getAsString());
		assertEquals(Locale.getDefault().getCountry(), info.getProperty("country").getAsString());
		assertEquals(Locale.getDefault().getLanguage(), info.getProperty("language").getAsString());
		assertEquals("9774d56d682e549c", info.getProperty("androidID").getAsString());
		assertEquals("356938035643809", info.getProperty("deviceID").getAsString());
		assertEquals("356938035643809", info.getProperty("IMEI").getAsString());
		assertEquals("Carrier", info.getProperty("carrier").getAsString());
		// The MAC address loses its colons: "01:23:45:67:89:ab" becomes "0123456789ab".
		assertEquals("0123456789ab", info.getProperty("mac").getAsString());
		assertEquals(OpenUDID_manager.getOpenUDID(), info.getProperty("openUdid").getAsString());
		// odin is the lowercase SHA-1 hex of the Android ID, the same value getUserId returns
		// below.
		assertEquals(sha1("9774d56d682e549c"), info.getProperty("odin").getAsString());
		assertEquals(FetchAdvertisingID.advertisingId, info.getProperty("advertisingID").getAsString());

		shadowOf(tm).setReadPhoneStatePermission(false);
		// Without the phone-state permission, the whole call returns null rather than a partly
		// filled object.
		assertNull(call(device, "getDeviceInfo", "[]"));
	}

	@Test
	public void openUdidIsKeptAcrossCallsAndRestarts() throws Exception {
		String openUdid = call(device, "getDeviceInfo", "[]").getProperty("openUdid").getAsString();
		// OpenUDID_manager builds the id from a random UUID with its dashes removed, which gives
		// 32 lowercase hex digits.
		assertTrue(openUdid.matches("[0-9a-f]{32}"));
		assertEquals(openUdid, call(device, "getDeviceInfo", "[]").getProperty("openUdid").getAsString());
		// Clearing the cached static makes the next sync read the stored preference again, as a
		// fresh process would, and the stored value must come back unchanged.
		ReflectionHelpers.setStaticField(OpenUDID_manager.class, "openUDID", null);
		assertEquals(openUdid, call(device, "getDeviceInfo", "[]").getProperty("openUdid").getAsString());
	}

	@Test
	public void getUserId() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals(sha1("9774d56d682e549c"), call(device, "getUserId", "[]").getAsString());
	}

	@Test
	public void setClipboardString() throws Exception {
		assertTrue(call(device, "setClipboardString", "['copied text']").getAsBool());
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void initAndThrowCrittercismException() throws Exception {
		call(device, "initCrittercism", "['APP1']");
		call(device, "throwCrittercismException", "['TestException','This is a test exception']");
		assertTrue(logs("Crittercism").contains("Started for app id APP1"));
		assertTrue(logs("Crittercism").contains("Handled exception: This is a test exception"));
	}

	@Test
	public void isBrowserAvailable() throws Exception {
		// By default no activity resolves a web VIEW intent, so the check starts out false.
		assertFalse(call(device, "isBrowserAvailable", "[]").getAsBool());
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.browser";
		browser.activityInfo.name = "org.browser.Browser";
		// Registering one activity for an http VIEW intent is enough to make the same check true.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost")), browser);
		assertTrue(call(device, "isBrowserAvailable", "[]").getAsBool());
	}

	@Test
	public void sendEmail() throws Exception {
		call(device, "sendEmail", "['file:///sdcard/log.txt']");
		Intent email = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto", email.getData().getScheme());
		// The file URI passed in becomes the attachment stream, while the subject is fixed text.
		assertEquals(Uri.parse("file:///sdcard/log.txt"), email.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Words Android Log", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void rateMeShowsThePromptAndRateOpensTheMarket() throws Exception {
		// Reminder 1 day, events 0, uses 0: the prompt shows on the first call.
		call(device, "rateMe", String.format(RATE_ME, 1, 0, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Rate us", shadowOf(dialog).getTitle());
		assertEquals("Like it?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		assertEquals("Later", ((Button) dialog.findViewById(R.id.rateLater)).getText().toString());
		assertEquals("No thanks", ((Button) dialog.findViewById(R.id.cancel)).getText().toString());
		Button rate = dialog.findViewById(R.id.rate);
		assertEquals("Rate", rate.getText().toString());

		rate.performClick();
		// Rate opens the URI given as the last argument and closes the dialog.
		assertEquals(Uri.parse("market://details?id=app"), shadowOf(activity).getNextStartedActivity().getData());
		assertFalse(dialog.isShowing());
		call(device, "rateMe", String.format(RATE_ME, 1, 0, 0));
		call(device, "rateMeIncrementSignificantEvents", "[]");
		// After Rate was chosen, a later rateMe and a significant event show nothing more, so the
		// count of shown dialogs stays 1.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void rateLaterRemindsAfterTheGivenDays() throws Exception {
		call(device, "rateMe", String.format(RATE_ME, 1, 0, 0));
		ShadowDialog.getLatestDialog().findViewById(R.id.rateLater).performClick();
		// Pressing Later records when it was pressed in the appirater preferences.
		assertTrue(app.getSharedPreferences(app.getPackageName() + ".appirater", 0).getLong("date_reminder_pressed", 0) > 0);
		call(device, "rateMe", String.format(RATE_ME, 1, 0, 0));
		// With a one-day reminder, the next prompt is not yet due.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		call(device, "rateMe", String.format(RATE_ME, 0, 0, 0));
		// With zero days, the reminder is due at once, so a second prompt shows.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void rateMeCancelOrUnmetThresholdsShowNoPrompt() throws Exception {
		call(device, "rateMe", String.format(RATE_ME, 0, 0, 2));
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		call(device, "rateMe", String.format(RATE_ME, 0, 0, 2));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		call(device, "rateMe", String.format(RATE_ME, 0, 0, 0));
		call(device, "rateMeIncrementSignificantEvents", "[]");
		// After Cancel no prompt shows again, even with every threshold at 0 and a new significant
		// event.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void rateMeIncrementSignificantEvents() throws Exception {
		call(device, "rateMe", String.format(RATE_ME, 0, 2, 0));
		call(device, "rateMeIncrementSignificantEvents", "[]");
		// Each increment is stored in the appirater preferences. One of the two required events is
		// not enough, so nothing shows yet.
		assertEquals(1, app.getSharedPreferences(app.getPackageName() + ".appirater", 0).getLong("sig_events_count", 0));
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		call(device, "rateMeIncrementSignificantEvents", "[]");
		// The second event reaches the threshold of 2, and the prompt shows.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void showForceUpdateUI() throws Exception {
		call(device, "showForceUpdateUI", "['Update','A new version is out','Get it','market://details?id=app']");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Update", shadowOf(dialog).getTitle());
		assertEquals("A new version is out", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		Button update = dialog.findViewById(R.id.update);
		assertEquals("Get it", update.getText().toString());
		update.performClick();
		// The update button opens the given URI and closes the dialog, as Rate does.
		assertEquals(Uri.parse("market://details?id=app"), shadowOf(activity).getNextStartedActivity().getData());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void fetchAdvertisingIDEndsWithoutGooglePlayServices() throws Exception {
		// Threads that exist before the call are remembered, so the loop below waits only for
		// threads the call started, for up to 5 s each.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		final Throwable[] uncaught = new Throwable[1];
		// Any exception that escapes one of those threads is captured here, and the assert below
		// requires it to stay null.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> uncaught[0] = error);
		assertNull(call(device, "fetchAdvertisingID", "[]"));
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				thread.join(5000);
			}
		}
		assertNull(uncaught[0]);
		// Without Google Play services no id is found, and the stored id is left empty.
		assertEquals("", FetchAdvertisingID.advertisingId);
	}

	@Test
	public void notificationActivityShowsTheTextAndClosesOnClick() throws Exception {
		call(device, "initCrittercism", "['APP1']");
		Intent intent = new Intent(app, NotificationActivity.class).putExtra("com.crittercism.notification", "hello");
		// The notification extra becomes the shown text, prefixed with the package name and a
		// colon.
		NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
		TextView text = screen.findViewById(51);
		assertEquals(app.getPackageName() + ": hello", text.getText().toString());
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		screen.findViewById(13).performClick();
		assertTrue(screen.isFinishing());

		ActivityController<NotificationActivity> empty = Robolectric.buildActivity(NotificationActivity.class).setup();
		// Started without the extra, the activity builds no view with id 51.
		assertNull(empty.get().findViewById(51));
	}

	@Test
	public void extensionLifecycle() {
		// This policy kills the thread on any violation. initialize must replace it with LAX, as
		// the next assert checks.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyDeath().build());
		DeviceExtension extension = new DeviceExtension();
		extension.initialize();
		assertEquals(StrictMode.ThreadPolicy.LAX.toString(), StrictMode.getThreadPolicy().toString());
		assertTrue(extension.createContext("") instanceof DeviceContext);
		extension.dispose();
		// dispose logs its line with the DeviceContext class name as the tag.
		assertTrue(logs(DeviceContext.class.getName()).contains("Disposing extension"));
	}

	private static String sha1(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		// Each digest byte is printed as two lowercase hex digits, so a byte of -1 becomes "ff"
		// and the 20-byte SHA-1 digest gives 40 characters.
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
