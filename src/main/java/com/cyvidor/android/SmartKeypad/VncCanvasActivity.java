/*
 * Groups three string key constants for touchpad, touch-zoom and fit-screen modes; it cannot be
 * instantiated.
 */
package com.cyvidor.android.SmartKeypad;

public class VncCanvasActivity {
    static final String TOUCHPAD_MODE = "TOUCHPAD_MODE";
    static final String TOUCH_ZOOM_MODE = "TOUCH_ZOOM_MODE";
    static final String FIT_SCREEN_NAME = "FIT_SCREEN";

    private VncCanvasActivity() {
    }
}
