/*
 * Describes one named entry, either a mouse-button mask or a keysym; the constructor chosen fixes
 * the isMouse and isKeyEvent flags, and entries sort by name in String order.
 */
package com.cyvidor.android.SmartKeypad;

class MetaKeyBase implements Comparable<MetaKeyBase> {

	MetaKeyBase(int mouseButtons, String name) {
		this.mouseButtons = mouseButtons;
		this.name = name;
		this.isMouse = true;
		this.isKeyEvent = false;
	}
	
	MetaKeyBase(String name, int keysym, int metaState) {
		this.name = name;
		this.keySym = keysym;
		this.keyEvent = metaState;
		this.isMouse = false;
		this.isKeyEvent = true;
	}
	
	/**
	 * Unlike the three-argument form, this leaves keyEvent at 0 and both flags false.
	 */
	MetaKeyBase(String name, int keysym) {
		this.name = name;
		this.keySym = keysym;
		this.isMouse = false;
		this.isKeyEvent = false;
	}
	
	boolean isKeyEvent;
	boolean isMouse;
	int mouseButtons;
	int keyEvent;
	int keySym;

	String name;
	
	public int compareTo(MetaKeyBase another) {
		return name.compareTo(another.name);
	}
}
