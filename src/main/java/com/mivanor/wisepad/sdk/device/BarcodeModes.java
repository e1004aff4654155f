package com.mivanor.wisepad.sdk.device;

/**
 * Public static and not final, so any code can reassign these values at runtime.
 */
public class BarcodeModes {
    /**
     * Holds values of mode one
     */
    public static int MODE_ONE = 1;
    /**
     * Holds values of mode two
     */
    public static int MODE_TWO = 2;
    /**
     * Holds values of mode three
     */
    public static int MODE_THREE = 3;
}
