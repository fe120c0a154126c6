/*
 * Holds bit flags for keyboard modifiers and mouse buttons; nonzero values within each group are
 * distinct powers of two, so they combine with OR.
 */
package com.cyvidor.android.SmartKeypad;

public class VncCanvas {

    static final int SHIFT_MASK = 1;
    static final int ALT_MASK = 2;
    static final int CTRL_MASK = 4;
    static final int META_MASK = 0;
    private static final int MOUSE_BUTTON_NONE = 0;
    static final int MOUSE_BUTTON_LEFT = 1;
    static final int MOUSE_BUTTON_MIDDLE = 2;
    static final int MOUSE_BUTTON_RIGHT = 4;
    static final int MOUSE_BUTTON_SCROLL_UP = 8;
    static final int MOUSE_BUTTON_SCROLL_DOWN = 16;

    private VncCanvas() {
    }
}
