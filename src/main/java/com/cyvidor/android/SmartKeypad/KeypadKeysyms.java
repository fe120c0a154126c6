package com.cyvidor.android.SmartKeypad;

import java.util.HashMap;
import java.util.Map;

/**
 * Static container for virtual key to VNC Keysym transform.
 */
public final class KeypadKeysyms 
{
	/**
	 * key translation map.
	 */
	private static Map<String, Integer> keysymMap = new HashMap<String, Integer>();
	/**
	 * Values are X11 keysyms, as carried in RFB key events. The keypad block runs from 0xFF80 to
	 * 0xFFBD. F1 to F12 are consecutive from 0xFFBE, so F7 is 0xFFC4 and F12 is 0xFFC9.
	 * KeypadActivity sends F7 to F12 to switch keypads, so those entries must stay.
	 */
	static 
	{
		keysymMap.put("Num_Lock", 0x00FF7F); // Num_Lock
		keysymMap.put("KP_Space", 0x00FF80); // KP Space
		keysymMap.put("KP_Tab", 0x00FF89); // KP Tab
		keysymMap.put("KP_Enter", 0x00FF8D); // KP Enter
		keysymMap.put("KP_F1", 0x00FF91); // KP F1
		keysymMap.put("KP_F2", 0x00FF92); // KP F2
		keysymMap.put("KP_F3", 0x00FF93); // KP F3
		keysymMap.put("KP_F4", 0x00FF94); // KP F4
		keysymMap.put("KP_Home",  0x00FF95); // KP Home
		keysymMap.put("KP_Left", 0x00FF96); // KP Left
		keysymMap.put("KP_Up", 0x00FF97); // KP Up
		keysymMap.put("KP_Right", 0x00FF98); // KP Right
		keysymMap.put("KP_Down", 0x00FF99); // KP Down
		keysymMap.put("KP_Prior", 0x00FF9A); // KP Prior
		keysymMap.put("KP_Next", 0x00FF9B); // KP Next
		keysymMap.put("KP_End", 0x00FF9C); // KP End
		keysymMap.put("KP_Begin", 0x00FF9D); // KP Begin
		keysymMap.put("KP_Insert", 0x00FF9E); // KP Insert
		keysymMap.put("KP_Delete", 0x00FF9F); // KP Delete
		keysymMap.put("KP_Multiply", 0x00FFAA); // KP Multiply
		keysymMap.put("KP_Add", 0x00FFAB); // KP Add
		keysymMap.put("KP_Separator", 0x00FFAC); // KP Separator
		keysymMap.put("KP_Subtract", 0x00FFAD); // KP Subtract
		keysymMap.put("KP_Decimal", 0x00FFAE); // KP Decimal
		keysymMap.put("KP_Divide", 0x00FFAF); // KP Divide
		keysymMap.put("KP_0", 0x00FFB0);  // KP 0
		keysymMap.put("KP_1", 0x00FFB1); // KP 1
		keysymMap.put("KP_2", 0x00FFB2); // KP 2
		keysymMap.put("KP_3", 0x00FFB3); // KP 3
		keysymMap.put("KP_4", 0x00FFB4); // KP 4
		keysymMap.put("KP_5", 0x00FFB5); // KP 5
		keysymMap.put("KP_6", 0x00FFB6); // KP 6
		keysymMap.put("KP_7", 0x00FFB7); // KP 7
		keysymMap.put("KP_8", 0x00FFB8); // KP 8
		keysymMap.put("KP_9", 0x00FFB9); // KP 9
		keysymMap.put("KP_Equal", 0x00FFBD); // KP Equal
		keysymMap.put("F1", 0x00FFBE); // F1
		keysymMap.put("F2", 0x00FFBF); // F2
		keysymMap.put("F3", 0x00FFC0); // F3
		keysymMap.put("F4", 0x00FFC1); // F4
		keysymMap.put("F5", 0x00FFC2); // F5
		keysymMap.put("F6", 0x00FFC3); // F6
		keysymMap.put("F7", 0x00FFC4); // F7
		keysymMap.put("F8", 0x00FFC5); // F8
		keysymMap.put("F9", 0x00FFC6); // F9
		keysymMap.put("F10", 0x00FFC7); // F10
		keysymMap.put("F11", 0x00FFC8); // F11
		keysymMap.put("F12",  0x00FFC9); // F12
	}
	
	/**
	 * @param virtualKey
	 * @return the VNC Keysym equivalent of virtual key.
	 */
	public static final int getKeysym(String virtualKey) {
		// Unknown and null keys return 0, which callers treat as "no keysym", so no entry may map
		// to 0.
		return !keysymMap.containsKey(virtualKey) 
			? 0 
			: keysymMap.get(virtualKey);
	}
	
	///////////////////////////////////////////////////////////////////
	// To prevent instantiation.
 	///////////////////////////////////////////////////////////////////
		
	/**
	 * No one can instantiate this class.
	 * 
	 * @throws AssertionError
	 */
	private KeypadKeysyms()
	{
		// Throwing here also stops instantiation through reflection.
		throw new AssertionError();
	}
}
