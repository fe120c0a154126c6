/*
 * Tests that read the messages logged under the "Ads" tag when the keypad starts. In order, these
 * are the test-device notice, the request line with its keywords and test devices, and the no-fill
 * failure.
 */
package com.cyvidor.android.SmartKeypad;

import static com.cyvidor.android.SmartKeypad.KeypadHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner asks the ad stand-in for an ad when the keypad starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	/**
	 * The flag is static, so it is reset after each test to keep test mode from leaking into later
	 * tests in the same JVM.
	 */
	@After
	public void leaveTestMode() {
		KeypadActivity.sIsAdMobTest = false;
	}

	/**
	 * The messages keep their log order, and the tests index into that order, so the three entries
	 * must stay in this sequence.
	 */
	static List<String> adLog() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) lines.add(item.msg);
		return lines;
	}

	@Test
	public void bannerRequestsAnAdWithItsKeywords() {
		start(new Intent(Intent.ACTION_MAIN));
		List<String> log = adLog();
		assertEquals("Not an AdMob test device.", log.get(0));
		assertTrue(log.get(1).contains("keywords=[") && log.get(1).contains("music notation")
				&& log.get(1).endsWith("testDevices=[]"));
		assertEquals("AdMob: onFailedToReceiveAd() error: NO_FILL", log.get(2));
	}

	@Test
	public void testModeAddsTheTestDevices() {
		KeypadActivity.sIsAdMobTest = true;
		start(new Intent(Intent.ACTION_MAIN));
		List<String> log = adLog();
		assertEquals("AdMob test device.", log.get(0));
		assertTrue(log.get(1).contains("CF0695687E0ECF2F10190D24F86D0D39"));
	}

	@Test
	public void bannerUsesTheAdViewWithTheGivenId() {
		// A bare activity with an AdView under a different id checks that requestBanner looks the
		// view up by the id it is given.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdView adView = new AdView(activity, null);
		adView.setId(R.id.adView + 1);
		activity.setContentView(adView);
		new AdMobBanner().requestBanner(activity, R.id.adView + 1, false);
		assertEquals("AdMob: onFailedToReceiveAd() error: NO_FILL", adLog().get(2));
	}
}
