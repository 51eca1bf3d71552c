/*
 * Runs each Google Analytics function through AirCase's context and call helpers against the real
 * SDK in dry run, then checks the parameters of the hit it logs. startTracker turns on dry run
 * before creating the context and initializes the tracker with one id, so every test's hits carry
 * that tid. hits keeps only the dry-run lines of the GAv4 log. nextHit waits for the first line
 * past hitsSeen and splits it into names and values, so each test reads its hits strictly in
 * order.
 */
package com.evratia.ganalyticsextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.evtetec.wordsofwonder_goo.AirCase;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Each function called by name; the real SDK, in dry run, logs each hit that it would send. */
public class GoogleAnalyticsExtensionTest extends AirCase {

	/**
	 * Prefix of each dry-run log line; the rest of the line is the hit as name=value pairs joined
	 * by ", ".
	 */
	private static final String HIT = "Dry run enabled. Would have sent hit: ";

	private FREContext ga;
	/**
	 * Counts the hits nextHit has already consumed in this test. JUnit makes a new instance for
	 * each test, so it starts at 0.
	 */
	private int hitsSeen;

	@Before
	public void startTracker() throws Exception {
		GoogleAnalytics.getInstance(app).setDryRun(true);
		ga = context(new GoogleAnalyticsExtension());
		call(ga, "initializeTracker", "['UA-1-1']");
	}

	@Test
	public void trackEvent() throws Exception {
		call(ga, "trackEvent", "['game','start','level1',3,['cd1'],['x']]");
		Map<String, String> hit = nextHit();
		assertEquals("event", hit.get("t"));
		assertEquals("UA-1-1", hit.get("tid"));
		assertEquals("game", hit.get("ec"));
		assertEquals("start", hit.get("ea"));
		assertEquals("level1", hit.get("el"));
		assertEquals("3", hit.get("ev"));
		assertEquals("x", hit.get("cd1"));
	}

	@Test
	public void setThenClearTrackerField() throws Exception {
		call(ga, "setTrackerField", "['cd2','kept']");
		call(ga, "trackScreenView", "['Main',null,null]");
		assertEquals("kept", nextHit().get("cd2"));
		call(ga, "clearTrackerField", "['cd2']");
		call(ga, "trackScreenView", "['Main',null,null]");
		// The SDK sends a cleared field with no value.
		assertEquals("", nextHit().get("cd2"));
	}

	@Test
	public void trackException() throws Exception {
		call(ga, "trackException", "['crash',true,null,null]");
		Map<String, String> hit = nextHit();
		assertEquals("exception", hit.get("t"));
		assertEquals("crash", hit.get("exd"));
		assertEquals("1", hit.get("exf"));
	}

	@Test
	public void trackScreenView() throws Exception {
		call(ga, "trackScreenView", "['Main',['cd3'],['y']]");
		Map<String, String> hit = nextHit();
		assertEquals("screenview", hit.get("t"));
		assertEquals("Main", hit.get("cd"));
		assertEquals("y", hit.get("cd3"));
	}

	@Test
	public void trackSocial() throws Exception {
		call(ga, "trackSocial", "['net','like','page',['cd4'],['z']]");
		Map<String, String> hit = nextHit();
		assertEquals("social", hit.get("t"));
		assertEquals("net", hit.get("sn"));
		assertEquals("like", hit.get("sa"));
		assertEquals("page", hit.get("st"));
		assertEquals("z", hit.get("cd4"));
	}

	@Test
	public void trackTiming() throws Exception {
		call(ga, "trackTiming", "['load',1234.9,'level','first',null,null]");
		Map<String, String> hit = nextHit();
		assertEquals("timing", hit.get("t"));
		assertEquals("load", hit.get("utc"));
		// The timing 1234.9 reaches the hit as "1234": the fraction is dropped, not rounded to
		// 1235.
		assertEquals("1234", hit.get("utt"));
		assertEquals("level", hit.get("utv"));
		assertEquals("first", hit.get("utl"));
	}

	@Test
	public void trackItem() throws Exception {
		call(ga, "trackItem", "['T1','Coins','SKU1','currency',0.99,2,'EUR',null,null]");
		Map<String, String> hit = nextHit();
		// An item goes out as a screenview named transaction that carries a purchase with one
		// product, whose fields take the pr1 prefix.
		assertEquals("screenview", hit.get("t"));
		assertEquals("transaction", hit.get("cd"));
		assertEquals("purchase", hit.get("pa"));
		assertEquals("T1", hit.get("ti"));
		assertEquals("SKU1", hit.get("pr1id"));
		assertEquals("Coins", hit.get("pr1nm"));
		assertEquals("currency", hit.get("pr1ca"));
		assertEquals("0.99", hit.get("pr1pr"));
		assertEquals("2", hit.get("pr1qt"));
		assertEquals("EUR", hit.get("cu"));
	}

	@Test
	public void trackTransactionSendsNothing() throws Exception {
		call(ga, "trackTransaction", "['T1','shop',1.5,0.1,0.2,'EUR']");
		call(ga, "trackEvent", "['after','transaction',null,0,null,null]");
		assertEquals("after", nextHit().get("ec"));
		// Once the event's hit is seen, this pause gives any hit from the transaction time to
		// appear. The count must still equal the one hit consumed.
		Thread.sleep(500);
		assertEquals(hitsSeen, hits().size());
	}

	@Test
	public void setDebugSwitchesTheExtensionsDebugLines() throws Exception {
		call(ga, "setDebug", "[true]");
		call(ga, "trackEvent", "['debug','on',null,0,null,null]");
		// Turning debug on gives two GoogleAnalytics lines. The count staying at 2 after debug is
		// off shows the second event logged nothing under that tag.
		assertEquals(2, logs("GoogleAnalytics").size());
		call(ga, "setDebug", "[false]");
		call(ga, "trackEvent", "['debug','off',null,0,null,null]");
		assertEquals(2, logs("GoogleAnalytics").size());
	}

	@Test
	public void enableIDFACollectionAsksForTheAdvertisingId() throws Exception {
		call(ga, "enableIDFACollection", "[true]");
		call(ga, "trackEvent", "['idfa','on',null,0,null,null]");
		// Without Google Play services the SDK gets no id and reports ad tracking as off.
		assertEquals("0", nextHit().get("ate"));
		assertTrue(logs("GAv4").contains("Error getting advertiser id: com.google.android.gms.common.GooglePlayServicesNotAvailableException"));
		call(ga, "enableIDFACollection", "[false]");
		call(ga, "trackEvent", "['idfa','off',null,0,null,null]");
		// With collection off, the hit has no ate parameter at all.
		assertNull(nextHit().get("ate"));
	}

	@Test
	public void unreadableArgumentLeavesItsFieldEmpty() throws Exception {
		call(ga, "trackException", "[42,true,null,null]");
		Map<String, String> hit = nextHit();
		// The number 42, given where a string is read, leaves the description empty, while the
		// fatal flag still arrives as "1".
		assertEquals("", hit.get("exd"));
		assertEquals("1", hit.get("exf"));
	}

	@Test
	public void extrasPairUpToTheShorterArray() throws Exception {
		call(ga, "trackScreenView", "['Main',['cd5','cd6','cd7'],['a','b']]");
		Map<String, String> hit = nextHit();
		assertEquals("a", hit.get("cd5"));
		assertEquals("b", hit.get("cd6"));
		// Three names and two values give two pairs; the name without a value is dropped.
		assertFalse(hit.containsKey("cd7"));
	}

	@Test
	public void extensionLifecycle() {
		GoogleAnalyticsExtension extension = new GoogleAnalyticsExtension();
		extension.initialize();
		assertTrue(extension.createContext("") instanceof GoogleAnalyticsContext);
		extension.dispose();
		assertTrue(logs("GoogleAnalyticsContext").contains("dispose"));
	}

	private List<String> hits() {
		List<String> hits = logs("GAv4");
		hits.removeIf(message -> !message.startsWith(HIT));
		return hits;
	}

	/** The parameters of the next hit that the SDK builds, on its own thread. */
	private Map<String, String> nextHit() throws InterruptedException {
		// Polls every 50 ms for at most 200 rounds, about 10 seconds. If no new hit arrives by
		// then, the get below throws IndexOutOfBoundsException.
		for (int wait = 0; wait < 200 && hits().size() <= hitsSeen; wait++) {
			Thread.sleep(50);
		}
		Map<String, String> hit = new HashMap<>();
		// Splitting each pair at its first '=' keeps any '=' inside a value, and hitsSeen++ marks
		// this hit as consumed.
		for (String parameter : hits().get(hitsSeen++).substring(HIT.length()).split(", ")) {
			String[] nameValue = parameter.split("=", 2);
			hit.put(nameValue[0], nameValue[1]);
		}
		return hit;
	}
}
