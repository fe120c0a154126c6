package com.cyvidor.android.SmartKeypad;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * InputHandler interface. an InputHandler handles input from the device.
 * It could be coming from keyboard, or from touch screen 
 *
 */
interface AbstractInputHandler {

	public abstract String getName();
	
    /**
     * Return values follow Android's event callbacks: true means the event was consumed.
     */
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract boolean onKeyUp(int keyCode, KeyEvent event);
    
    public abstract boolean onTouchEvent(MotionEvent event);
    
    public abstract boolean onTrackballEvent(MotionEvent event);
    
    public abstract CharSequence getHandlerDescription();
}
