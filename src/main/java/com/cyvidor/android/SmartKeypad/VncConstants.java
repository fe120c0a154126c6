/*
 * Defines a single public static string constant, CONNECTION, and nothing else.
 */
package com.cyvidor.android.SmartKeypad;

public class VncConstants {
    public final static String CONNECTION = "android.androidVNC.CONNECTION";


}
