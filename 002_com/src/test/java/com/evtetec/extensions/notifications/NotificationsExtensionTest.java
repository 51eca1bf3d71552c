/*
 * Drives the notifications extension as the device would. Functions go through AirCase's context
 * and call helpers, push messages arrive as broadcasts through push, and local notifications come
 * from firing the alarms that scheduleLocalNotification sets. createContext puts the launcher on
 * top before every test, so the app counts as in the background until a test calls topActivity
 * with AppEntry. Results are read from events, the started-service queue, the alarm shadow and the
 * notification manager's shadow.
 */
package com.evtetec.extensions.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.adobe.fre.FREContext;
import com.evtetec.wordsofwonder_goo.AirCase;
import com.evtetec.wordsofwonder_goo.AppEntry;
import com.google.android.gcm.GCMRegistrar;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Functions called by their names from NotificationsContext.getFunctions(); the push service's
 * and the alarm's broadcasts delivered to the receivers, which start the services.
 */
public class NotificationsExtensionTest extends AirCase {

	private FREContext notifications;
	private ShadowAlarmManager alarms;
	private NotificationManager notificationManager;

	@Before
	public void createContext() {
		notifications = context(new NotificationsExtension());
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		topActivity(new ComponentName("com.android.launcher", "Launcher"));
	}

	@Test
	public void registerPushWithoutStoredIdSendsTheRequest() throws Exception {
		call(notifications, "registerPush", "['1234']");
		assertEquals(Collections.singletonList("REGISTERING success"), events);
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("com.google.android.gsf", request.getPackage());
		assertEquals("1234", request.getStringExtra("sender"));
		assertEquals(app.getPackageName(), ((PendingIntent) request.getParcelableExtra("app")).getCreatorPackage());
	}

	@Test
	public void registerPushWithoutSenderIdDoesNothing() throws Exception {
		// With no sender id, the function returns without any event or request.
		call(notifications, "registerPush", "[]");
		assertTrue(events.isEmpty());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void registrationReplyGivesTheTokenAndRegisterPushReportsIt() throws Exception {
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG1"));
		assertEquals("REG1", GCMRegistrar.getRegistrationId(app));
		// The event's level is JSON, which starts after the "TOKEN_SUCCESS " code and its space.
		JSONObject token = new JSONObject(events.get(0).substring("TOKEN_SUCCESS ".length()));
		assertEquals("REG1", token.getString("registrationId"));

		call(notifications, "registerPush", "['1234']");
		// With REG1 stored, registerPush repeats the same TOKEN_SUCCESS event and sends no new
		// request.
		assertEquals(events.get(0), events.get(1));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void unregisterPushAndItsReply() throws Exception {
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG1"));
		call(notifications, "unregisterPush", "[]");
		assertEquals("UNREGISTERING success", events.get(1));
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(app).getNextStartedService().getAction());

		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName()));
		// The unregistered reply reports the id that was stored, then the stored id reads back as
		// an empty string.
		assertEquals("UNREGISTERED REG1", events.get(2));
		assertEquals("", GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void registrationErrorGivesTokenFail() throws Exception {
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		// The error extra becomes the level of a TOKEN_FAIL event, and no other event is sent.
		assertEquals(Collections.singletonList("TOKEN_FAIL SERVICE_NOT_AVAILABLE"), events);
	}

	@Test
	public void messageInTheBackgroundIsNotified() throws Exception {
		push(message());
		// In the background the message both sends its parameters as an event and posts a
		// notification.
		assertEquals(Collections.singletonList("NOTIFICATION_RECEIVED_WHEN_IN_FOREGROUND {\"level\":3}"), events);
		Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
		// The title is the app's label, and the text comes from the message's ALERT extra.
		assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()), shadowOf(notification).getContentTitle());
		assertEquals("Your turn", shadowOf(notification).getContentText());
		assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
		// Tapping the notification starts AppEntry with the message's parameters as the params
		// extra.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AppEntry.class.getName(), tap.getComponent().getClassName());
		assertEquals("{\"level\":3}", tap.getStringExtra("params"));
	}

	@Test
	public void messageInTheForegroundIsOnlyDispatched() throws Exception {
		topActivity(new ComponentName(app, AppEntry.class));
		push(message());
		assertEquals(1, events.size());
		// With AppEntry on top the event is still sent, but no notification is posted.
		assertEquals(0, shadowOf(notificationManager).size());
	}

	@Test
	public void pushIdWrapsFrom100To1() throws Exception {
		// A stored id of 100 makes the next push wrap to id 1 instead of 101.
		app.getSharedPreferences("notifications-ane", Context.MODE_PRIVATE).edit().putInt("push_notification_id", 100).commit();
		push(message());
		assertNotNull(shadowOf(notificationManager).getNotification(1));
	}

	@Test
	public void scheduleLocalNotification() throws Exception {
		String id = call(notifications, "scheduleLocalNotification", "[30,'Come back','snd',2,'Title','Ticker','game']").getAsString();
		assertTrue(id.matches("game\\d+"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// The delay argument is in seconds, so 30 becomes 30000 ms past elapsed realtime. The
		// exact match holds because Robolectric's clock does not move between the call and the
		// assert.
		assertEquals(SystemClock.elapsedRealtime() + 30000, alarm.triggerAtTime);
		// The extras below are how the alarm's broadcast carries each scheduling argument to
		// LocalBroadcastReceiver.
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(LocalBroadcastReceiver.class.getName(), broadcast.getComponent().getClassName());
		assertEquals(id, broadcast.getStringExtra("com.evtetec.extensions.notifications.notificationID"));
		assertEquals("Title", broadcast.getStringExtra("com.evtetec.extensions.notifications.contentTitle"));
		assertEquals("Come back", broadcast.getStringExtra("com.evtetec.extensions.notifications.contentText"));
		assertEquals("snd", broadcast.getStringExtra("com.evtetec.extensions.notifications.soundName"));
		assertEquals(2, broadcast.getIntExtra("com.evtetec.extensions.notifications.badgeNumber", 0));
		assertEquals("Ticker", broadcast.getStringExtra("com.evtetec.extensions.notifications.tickerText"));
		assertEquals("game", broadcast.getStringExtra("com.evtetec.extensions.notifications.gameID"));
	}

	@Test
	public void scheduleLocalNotificationRejectsNegativeDelayOrMissingArguments() throws Exception {
		// A negative delay, or six arguments without the game id, returns null and schedules
		// nothing.
		assertNull(call(notifications, "scheduleLocalNotification", "[-1,'Come back','snd',2,'Title','Ticker','game']"));
		assertNull(call(notifications, "scheduleLocalNotification", "[30,'Come back','snd',2,'Title','Ticker']"));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void cancelAllLocalNotificationsOfAGame() throws Exception {
		call(notifications, "scheduleLocalNotification", "[30,'a','snd',1,'Title','Ticker','game']");
		call(notifications, "scheduleLocalNotification", "[60,'b','snd',1,'Title','Ticker','game']");
		call(notifications, "scheduleLocalNotification", "[90,'c','snd',1,'Title','Ticker','other']");
		// Cancelling matches alarms by their gameID extra, so only the 'other' alarm is left.
		call(notifications, "cancelAllLocalNotifications", "['game']");
		List<ShadowAlarmManager.ScheduledAlarm> left = alarms.getScheduledAlarms();
		assertEquals(1, left.size());
		assertEquals("other", shadowOf(left.get(0).operation).getSavedIntent().getStringExtra("com.evtetec.extensions.notifications.gameID"));
	}

	@Test
	public void outputLog() throws Exception {
		call(notifications, "outputLog", "['from ActionScript']");
		// The text is logged unchanged, with the OutputLogFunction class name as the tag.
		assertEquals(Collections.singletonList("from ActionScript"), logs(OutputLogFunction.class.getName()));
	}

	@Test
	public void alarmInTheBackgroundPostsTheNotification() throws Exception {
		String id = call(notifications, "scheduleLocalNotification", "[30,'Come back','snd',2,'Title','Ticker','game']").getAsString();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		// The receiver only starts the service. Building the service and running startCommand is
		// what posts the notification.
		Robolectric.buildService(LocalNotificationService.class, start).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();

		// The notification's id is the hash code of the string id that scheduling returned.
		Notification notification = shadowOf(notificationManager).getNotification(id.hashCode());
		assertEquals("Title", shadowOf(notification).getContentTitle());
		assertEquals("Come back", shadowOf(notification).getContentText());
		assertEquals("Ticker", notification.tickerText);
		// The badge argument 2 becomes the notification's number.
		assertEquals(2, notification.number);
		assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
		// The event's level is empty, hence the trailing space.
		assertEquals(Collections.singletonList("COMING_FROM_NOTIFICATION "), events);
	}

	@Test
	public void alarmWithNoTaskLeftStartsTheService() throws Exception {
		// An empty task list counts as background too, so the receiver still starts the service.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		call(notifications, "scheduleLocalNotification", "[30,'Come back','snd',2,'Title','Ticker','game']");
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LocalNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void alarmInTheForegroundPostsNothing() throws Exception {
		topActivity(new ComponentName(app, AppEntry.class));
		call(notifications, "scheduleLocalNotification", "[30,'Come back','snd',2,'Title','Ticker','game']");
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		// With AppEntry on top, the receiver starts no service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void contextLifecycle() {
		NotificationsExtension extension = new NotificationsExtension();
		extension.createContext("");
		FREContext latest = extension.createContext("");
		// The static context follows the most recently created context.
		assertSame(latest, NotificationsExtension.context);
		extension.dispose();
		// Disposing the extension twice with the context in between must leave one onDestroy line,
		// not two.
		latest.dispose();
		extension.dispose();
		assertNull(NotificationsExtension.context);
		assertEquals(Collections.singletonList("onDestroy"), logs("GCMRegistrar"));
	}

	private void topActivity(ComponentName top) {
		// Replaces the shadow's running tasks with a single task topped by the given component.
		// The foreground and background tests set it before any broadcast arrives.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private Intent message() {
		// The parameters extra is the JSON that returns as the event's level and as the tap's
		// params; the ALERT extra gives the notification text.
		return new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("parameters", "{\"level\":3}")
				.putExtra("com.urbanairship.push.ALERT", "Your turn");
	}

	/** The push service's broadcast, through GCMBroadcastReceiverExt to GCMIntentService. */
	private void push(Intent broadcast) {
		// The app's package is added as the category so the push receiver can match the broadcast.
		app.sendBroadcast(broadcast.addCategory(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), start.getComponent().getClassName());
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, start).create().startCommand(0, 1).get();
		// An IntentService handles its intent on its own looper, read here by field name, so that
		// looper is idled first. The main looper is idled afterwards for anything the handler
		// posted back.
		shadowOf(ReflectionHelpers.<Looper>getField(service, "mServiceLooper")).idle();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
