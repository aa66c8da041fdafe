/*
 * Volume and mute flag that sound players read on each play.
 */
package com.pridavo.util;

public class SoundSettings {
    public float volume = 1f;
    public boolean muted = false;
}
