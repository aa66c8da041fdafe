package com.pridavo.input;

/**
 * Display density factors for input.
 */
public class DisplayScale {

    /**
     * Scales the extra radius that touches get on top of a body.
     */
    public static float touch_scale = 1;
}
