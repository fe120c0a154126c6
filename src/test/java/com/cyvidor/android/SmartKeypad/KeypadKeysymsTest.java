/*
 * Checks that KeypadKeysyms.getKeysym maps keypad and function-key names to X11 keysym values, and
 * returns 0 for an unknown name or null.
 */
package com.cyvidor.android.SmartKeypad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeypadKeysymsTest {

	@Test
	public void namesGiveX11KeysymsAndUnknownOnesZero() {
		assertEquals(0xFFB7, KeypadKeysyms.getKeysym("KP_7"));
		assertEquals(0xFFAB, KeypadKeysyms.getKeysym("KP_Add"));
		assertEquals(0xFFC4, KeypadKeysyms.getKeysym("F7"));
		assertEquals(0xFFC9, KeypadKeysyms.getKeysym("F12"));
		assertEquals(0, KeypadKeysyms.getKeysym("KP_Nothing"));
		assertEquals(0, KeypadKeysyms.getKeysym(null));
	}
}
