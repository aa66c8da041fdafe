/*
 * Tests TopMole's hoof animation and AnimatedComponent rescaling, all on the shared GL window
 * thread. Every part region points at one 16x8 piece of the dummy texture. A walking and an idle
 * mole are advanced in 0.05 s updates past their start-up fades. Hoof snapshots are then compared:
 * walking must change the distance of the front hooves from the body, and idle must leave all hoof
 * values exactly unchanged.
 */
package com.pridavo.animatedobject;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pridavo.gfx.Loader;
import com.pridavo.testing.GlThread;

class TopMoleTest {

    /**
     * Each name is registered in the atlas as "mole_" plus the part.
     */
    private static final String[] PARTS = { "body", "hoof", "tail", "tongue", "nose", "ear", "eye", "pupil", "eyebrow", "hair" };

    /**
     * Per hoof: x, y and the distance from the body centre.
     */
    private static float[] hooves(TopMole mole) {
        AnimatedComponent[] hooves = { mole.hoof1, mole.hoof2, mole.hoof3, mole.hoof4 };
        // Three floats per hoof, in the order hoof1 to hoof4, so entry i * 3 + 2 is hoof i's
        // distance.
        float[] values = new float[12];
        for (int i = 0; i < 4; i++) {
            values[i * 3] = hooves[i].getX();
            values[i * 3 + 1] = hooves[i].getY();
            // Adding the origin measures from the hoof's pivot rather than its corner, and the
            // distance is taken to the mole's absolute position. A hoof that only moves along with
            // the whole body keeps the same distance.
            values[i * 3 + 2] = (float) Math.hypot(hooves[i].getX() + hooves[i].getOriginX() - mole.getAbsoluteX(),
                    hooves[i].getY() + hooves[i].getOriginY() - mole.getAbsoluteY());
        }
        return values;
    }

    @Test
    void walkingMovesTheHoovesWhileIdleKeepsThemStill() throws Exception {
        GlThread.run(() -> {
            Texture texture = Loader.getDummyTexture();
            TextureAtlas atlas = new TextureAtlas();
            for (String part : PARTS) {
                atlas.addRegion("mole_" + part, texture, 0, 0, 16, 8);
            }
            TopMole walking = new TopMole(atlas, 40);
            walking.setState(TopQuadruped.State.STATE_WALK);
            TopMole idle = new TopMole(atlas, 40);
            // Past the fades into the states.
            for (int i = 0; i < 20; i++) {
                walking.update(0.05f);
                idle.update(0.05f);
            }
            // Taken after the warm-up. The idle mole then gets the same three updates as the
            // walking one, so both have seen equal time when compared.
            float[] idle_before = hooves(idle);
            float[][] walking_steps = new float[3][];
            for (int i = 0; i < 3; i++) {
                walking_steps[i] = hooves(walking);
                walking.update(0.05f);
                idle.update(0.05f);
            }
            // The front hooves step towards and away from the body centre, not only sway with it.
            // Two steps, since one step can end where it started on the sine.
            for (int hoof = 0; hoof < 2; hoof++) {
                // d is 2 for hoof1 and 5 for hoof2, the distance entries of the first two hooves.
                int d = hoof * 3 + 2;
                assertTrue(Math.abs(walking_steps[1][d] - walking_steps[0][d]) + Math.abs(walking_steps[2][d] - walking_steps[1][d]) > 0.1f);
            }
            // Exact equality with no tolerance, so any drift of an idle hoof fails the test.
            assertArrayEquals(idle_before, hooves(idle));
        });
    }

    @Test
    void aTextureSetWithoutInterpolationIsTheOneThatIsRescaled() throws Exception {
        GlThread.run(() -> {
            Texture texture = Loader.getDummyTexture();
            // Built from the 16x8 region with scale 1, then replaced by a 4x2 region before the
            // rescale. The expected width of 2 therefore depends on the 4x2 region, not the
            // constructor's.
            AnimatedComponent component = new AnimatedComponent(new TextureRegion(texture, 0, 0, 16, 8), 1);
            component.setRegionCenteredWithoutInterpolation(new TextureRegion(texture, 0, 0, 4, 2), 1);
            component.setRegionScale(2);
            assertEquals(2, component.getWidth());
        });
    }
}
