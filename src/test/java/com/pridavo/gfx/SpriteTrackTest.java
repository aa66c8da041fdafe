/*
 * Checks how many steps SpriteTrack.update reports for a newly built track and for a cleared one,
 * both on the GL thread over the full dummy texture. The two tracks differ only in their second
 * constructor argument, 5 and 1.
 */
package com.pridavo.gfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pridavo.testing.GlThread;

class SpriteTrackTest {

    @Test
    void aNewTrackIsEmptyAndStartsWithOneStepWhereItIs() throws Exception {
        GlThread.run(() -> {
            SpriteTrack track = new SpriteTrack(new TextureRegion(Loader.getDummyTexture()), 1, 5, 1);
            assertTrue(track.isEmpty());
            // The position is set only after the empty check. The first update after it must
            // report one step.
            track.setPosition(10, 10);
            assertEquals(1, track.update(0.1f));
        });
    }

    @Test
    void aOneStepTrackTakesAStepAfterItWasCleared() throws Exception {
        GlThread.run(() -> {
            SpriteTrack track = new SpriteTrack(new TextureRegion(Loader.getDummyTexture()), 1, 1, 1);
            // Cleared before any position is set, then expected to behave like a new track.
            track.clear();
            track.setPosition(10, 10);
            assertEquals(1, track.update(0.1f));
        });
    }
}
