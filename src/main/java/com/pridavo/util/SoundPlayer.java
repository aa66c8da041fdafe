/*
 * Wraps one sound file that plays at most once until resetPlayed is called. load must run before
 * play has any effect, and volume is scaled by shared settings.
 */
package com.pridavo.util;

import com.badlogic.gdx.audio.Sound;
import com.pridavo.gfx.Loader;

public class SoundPlayer {
    private SoundSettings sound_settings;
    private String filename;
    private Sound sound;
    /**
     * Stays true after a successful play, so later play calls do nothing.
     */
    private boolean played;

    public SoundPlayer(String filename, SoundSettings sound_settings) {
        this.filename = filename;
        this.sound_settings = sound_settings;
    }

    public void load() {
        if(sound == null) {
            sound = Loader.loadSound(this.filename);
        }
    }

    public void dispose() {
        if(sound != null) {
            sound.dispose();
            sound = null;
        }
    }

    public void play(float volume) {
        // Muted settings or an unloaded sound skip playback without setting played.
        if(sound != null && !sound_settings.muted && !played) {
            sound.play(sound_settings.volume * volume);
            played = true;
        }
    }

    public void play() {
        play(1f);
    }

    public void resetPlayed() {
        played = false;
    }
}
