/*
 * Tests GameControl2d's fixed-step timing, its once-per-frame sound playing and SoundPlayer
 * reloading. CountingGame counts updateGameStep calls and asks the BEEP player to play twice every
 * rendered frame. Audio and graphics are replaced with java.lang.reflect.Proxy stubs so sound
 * calls can be counted without real audio. The real Gdx fields are put back in finally blocks
 * because the shared test window uses them too.
 */
package com.pridavo.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.pridavo.testing.GlThread;
import com.pridavo.util.SoundPlayer;
import com.pridavo.util.SoundSettings;

class GameControl2dTest {

    private enum SoundId implements AssetRepository.SoundIdBase { BEEP }

    /**
     * A game whose frames play the sound twice and whose steps are counted.
     */
    private static class CountingGame extends GameControl2d {
        /**
         * Incremented once per updateGameStep call.
         */
        int steps;

        CountingGame() {
            super("en");
        }

        @Override protected void onGameRender(float delta) {
            updateGame(delta);
            // Two play requests in one frame; the frame test expects them to produce a single play
            // of the sound.
            repository.getSoundPlayer(SoundId.BEEP).play();
            repository.getSoundPlayer(SoundId.BEEP).play();
        }
        @Override protected void updateGameStep() { steps++; }
        @Override protected void onGameCreate() {}
        @Override protected AssetRepository onRepositoryCreate() { return null; }
        @Override protected void onGameResize(int width, int height, float aspect_ratio) {}
        @Override protected void onGamePause() {}
        @Override protected void onGameResume() {}
        @Override protected void onGameDispose() {}
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        // The proxy implements only the given interface and sends every method call to the
        // handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
    }

    @Test
    void stepsFollowTheFrameTimeAndKeepTheRemainder() {
        CountingGame game = new CountingGame();
        // With a step length between 0.01 and 0.02 s, 0.01 s is too short for a step. Together the
        // two calls make 0.02 s and one step. The remainder plus 0.06 s then gives three more, for
        // 4 in total.
        game.updateGame(0.01f);
        assertEquals(0, game.steps);
        game.updateGame(0.01f);
        assertEquals(1, game.steps);
        game.updateGame(0.06f);
        assertEquals(4, game.steps);
    }

    @Test
    void eachSoundPlaysOncePerFrame() throws Exception {
        // A test window's loop resets Gdx.graphics between its frames, so the frames run in one of its tasks.
        GlThread.run(() -> {
            // Saved so the finally block can restore the window's real backends.
            Audio audio = Gdx.audio;
            Graphics graphics = Gdx.graphics;
            try {
                playTwoFrames();
            } finally {
                Gdx.audio = audio;
                Gdx.graphics = graphics;
            }
        });
    }

    private void playTwoFrames() {
        int[] plays = new int[1];
        Sound sound = stub(Sound.class, (proxy, method, args) -> {
            if (method.getName().equals("play")) {
                plays[0]++;
            }
            // Methods returning long must get 0L, since a proxy returning null for a primitive
            // return type throws NullPointerException.
            return method.getReturnType() == long.class ? 0L : null;
        });
        // Every Audio call answers with the one counting sound, so any sound the repository
        // creates is that stub.
        Gdx.audio = stub(Audio.class, (proxy, method, args) -> sound);
        // Every Graphics call answers 1/120f. Two renders thus cover 1/60 s, which the test
        // expects to give exactly one step.
        Gdx.graphics = stub(Graphics.class, (proxy, method, args) -> 1 / 120f);

        CountingGame game = new CountingGame();
        game.repository = new AssetRepository(0, 0, 0, 1) {
            @Override protected void registerTextures() {}
            @Override protected void registerTextureMaps() {}
            @Override protected void registerParticleEffects() {}
            @Override protected void registerSounds() { registerSound(SoundId.BEEP, "beep.ogg"); }
            @Override protected BitmapFont createFontCopy() { return null; }
        };
        // Loads the one registered sound through the stubbed Gdx.audio.
        game.repository.loadAll();

        game.render();
        game.render();
        // Four play requests over two frames must reach the sound only twice, once per frame.
        assertEquals(2, plays[0]);
        assertEquals(1, game.steps);
    }

    @Test
    void aSoundPlayerLoadsItsSoundAgainAfterItWasDisposed() throws Exception {
        GlThread.run(() -> {
            Audio audio = Gdx.audio;
            int[] live_plays = new int[1];
            try {
                // Each call returns a new Sound stub with its own disposed flag. Plays on a
                // disposed sound are not counted, so only a freshly created sound adds to
                // live_plays.
                Gdx.audio = stub(Audio.class, (proxy, method, args) -> {
                    boolean[] disposed = new boolean[1];
                    return stub(Sound.class, (sound, call, call_args) -> {
                        if (call.getName().equals("dispose")) {
                            disposed[0] = true;
                        } else if (call.getName().equals("play") && !disposed[0]) {
                            live_plays[0]++;
                        }
                        return call.getReturnType() == long.class ? 0L : null;
                    });
                });
                SoundPlayer player = new SoundPlayer("beep.ogg", new SoundSettings());
                player.load();
                player.dispose();
                // Loading again after dispose must create a new sound for the later play to count.
                player.load();
                player.play();
            } finally {
                Gdx.audio = audio;
            }
            // Checked after the finally block, once Gdx.audio is restored.
            assertEquals(1, live_plays[0]);
        });
    }
}
