/*
 * Robolectric tests of GetVersionCode: main's output to System.out is captured and compared with a
 * fixed string, and getAbi must equal the first entry of Build.SUPPORTED_ABIS.
 */
package com.evtetec.wordsofwonder_goo;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetVersionCodeTest {

	@Test
	public void mainPrintsTheAirBuildVersion() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			// Done in finally so that a throwing main still leaves System.out restored.
			System.setOut(out);
		}
		assertEquals("33.1.1.98", printed.toString().trim());
	}

	@Test
	public void getAbiIsTheFirstSupportedAbi() {
		assertEquals(Build.SUPPORTED_ABIS[0], GetVersionCode.getAbi());
	}
}
