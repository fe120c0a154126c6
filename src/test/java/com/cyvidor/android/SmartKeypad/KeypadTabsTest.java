/*
 * Drives the keypad screen against one server with no password, started once and shared by the
 * class. The tests check the six tabs with their indicator text, icon and key buttons. They also
 * check that choosing a tab sends a function key, that a key press sends press and release and
 * vibrates, and that KP_Add steps through the tabs and wraps. Server keys are read with takeKeys
 * and filtered with keysOnly.
 */
package com.cyvidor.android.SmartKeypad;

import static com.cyvidor.android.SmartKeypad.KeypadHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The keypad screen: its tabs, their keypads, and the keys they send.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadTabsTest {

	/**
	 * The order matters: tab i goes with function key F(7+i), so rests sends F8 and notes sends
	 * F7, as the add-key test shows.
	 */
	static final String[] TABS = { "notes", "rests", "beams", "articulations", "repeats", "accidentals" };
	/**
	 * These are the button tags read row by row, left to right, and every tab's keypad must give
	 * this same list.
	 */
	static final List<String> KEYS = Arrays.asList("Num_Lock", "KP_Divide", "KP_Multiply", "KP_Subtract", "KP_7",
			"KP_8", "KP_9", "KP_Add", "KP_4", "KP_5", "KP_6", "KP_1", "KP_2", "KP_3", "KP_Enter", "KP_0", "KP_Decimal");

	static VncServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = VncServer.tiger(null);
	}

	@AfterClass
	public static void stopServer() {
		server.close();
	}

	@Test
	public void launcherShowsSixTabsWithTheirKeypads() {
		KeypadActivity a = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		ShadowTabHost tabs = shadowOf(a.getTabHost());
		// The icons are listed in the same order as TABS, and both arrays are indexed by i.
		int[] icons = { R.drawable.ic_tab_notes, R.drawable.bar_rest, R.drawable.beams, R.drawable.fermata,
				R.drawable.repeat_one_bar, R.drawable.ic_tab_double_flat };
		for (int i = 0; i < TABS.length; i++) {
			TabHost.TabSpec spec = tabs.getSpecByTag(TABS[i]);
			View indicator = shadowOf(spec).getIndicatorAsView();
			assertEquals(TABS[i], ((TextView)indicator.findViewById(R.id.tabText)).getText().toString());
			ImageView icon = (ImageView)indicator.findViewById(R.id.tabImage);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			List<String> tags = new ArrayList<String>();
			ViewGroup keypad = (ViewGroup)shadowOf(spec).getContentView();
			// Walking rows and then the buttons within each row gives the reading order that KEYS
			// lists.
			for (int r = 0; r < keypad.getChildCount(); r++) {
				ViewGroup row = (ViewGroup)keypad.getChildAt(r);
				for (int k = 0; k < row.getChildCount(); k++) {
					ImageButton b = (ImageButton)row.getChildAt(k);
					assertTrue(b.getDrawable() != null);
					tags.add((String)b.getTag());
				}
			}
			assertEquals(KEYS, tags);
		}
	}

	@Test
	public void choosingATabSendsItsFunctionKey() throws Exception {
		KeypadActivity a = view("vnc://127.0.0.1:" + server.port + "/C24bit");
		connected();
		// Selecting the tabs in reverse means notes, the tab shown at start, is chosen last, so
		// each of the six selections is a real change and F7 comes last.
		for (int i = TABS.length - 1; i >= 0; i--) {
			a.getTabHost().setCurrentTabByTag(TABS[i]);
		}
		// F7's release is given because it is the last key the loop produces.
		List<String> keys = server.takeKeys("KeyRelease F7");
		for (int f = 7; f <= 12; f++) {
			assertTrue(keys.toString(), keys.contains("KeyPress F" + f) && keys.contains("KeyRelease F" + f));
		}
	}

	@Test
	public void keyIsSentAndThePhoneVibrates() throws Exception {
		KeypadActivity a = view("vnc://127.0.0.1:" + server.port + "/C24bit");
		connected();
		press(a, "KP_5");
		// keysOnly removes the Num_Lock entries, leaving exactly one press followed by one
		// release.
		assertEquals(Arrays.asList("KeyPress KP_5", "KeyRelease KP_5"), keysOnly(server.takeKeys("KeyRelease KP_5")));
		// The vibrator's shadow confirms that the key press also triggered vibration.
		assertTrue(shadowOf((Vibrator)a.getSystemService(android.content.Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void addKeyShowsTheNextKeypadAndWrapsAfterTheSixth() throws Exception {
		KeypadActivity a = view("vnc://127.0.0.1:" + server.port + "/C24bit");
		connected();
		// KP_Add on notes moves to rests, so F8 is sent ahead of the KP_5 that follows, as the
		// next assertion expects.
		press(a, "KP_Add");
		assertEquals("rests", a.getTabHost().getCurrentTabTag());
		press(a, "KP_5");
		assertEquals(Arrays.asList("KeyPress F8", "KeyRelease F8", "KeyPress KP_5", "KeyRelease KP_5"),
				keysOnly(server.takeKeys("KeyRelease KP_5")));
		// From rests, four presses reach accidentals and the fifth wraps back to notes, which
		// sends F7.
		for (int i = 0; i < 5; i++) press(a, "KP_Add");
		assertEquals("notes", a.getTabHost().getCurrentTabTag());
		assertTrue(server.pressedAndReleased("F7"));
	}

	/** The keys other than the Num_Lock that the server itself adds to reach a keypad key. */
	static List<String> keysOnly(List<String> keys) {
		List<String> out = new ArrayList<String>();
		// endsWith drops both the press and the release of Num_Lock.
		for (String k : keys) if (!k.endsWith("Num_Lock")) out.add(k);
		return out;
	}
}
