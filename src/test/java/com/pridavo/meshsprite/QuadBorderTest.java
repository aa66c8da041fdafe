/*
 * Checks QuadBorder's geometry and texture coordinates. A SpriteBatch subclass copies the vertex
 * slice QuadBorder hands to draw instead of drawing it. assertBand reads four quads of four
 * vertices, five floats each, from that copy. It checks each edge's quad starts at its two outer
 * corners and its inner corners sit border_size inside both neighbouring edges. The second test
 * checks that V and V2 come out swapped against the region's.
 */
package com.pridavo.meshsprite;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pridavo.gfx.Loader;
import com.pridavo.testing.GlThread;

class QuadBorderTest {

    /**
     * Signed distance of (x, y) from the line through corners a and b, positive on the right
     * (the inside for clockwise corners).
     */
    private static float inside(float[] c, int a, int b, float x, float y) {
        float dx = c[b * 2] - c[a * 2], dy = c[b * 2 + 1] - c[a * 2 + 1];
        // Cross product of the point offset with the edge, divided by the edge length. For a = (0,
        // 0), b = (10, 0) and point (5, -2) this gives (5 * 0 - (-2) * 10) / 10 = 2, positive on
        // the right.
        return ((x - c[a * 2]) * dy - (y - c[a * 2 + 1]) * dx) / (float) Math.hypot(dx, dy);
    }

    /**
     * Each edge's quad runs from its two corners to the two inner corners, which lie border_size
     * inside both edges that meet there.
     */
    private static void assertBand(float[] c, float[] drawn, float border_size) {
        // 16 vertices of 5 floats each (x, y, colour, u, v in SpriteBatch's layout), so 80 floats.
        assertEquals(16 * 5, drawn.length);
        for (int i = 0; i < 4; i++) {
            // Indices wrap with mod 4; for i = 3, next is 0, after is 1 and prev is 2.
            int next = (i + 1) % 4, prev = (i + 3) % 4, after = (i + 2) % 4;
            float[] q = new float[8];
            for (int j = 0; j < 4; j++) {
                // Quad i is vertices i * 4 to i * 4 + 3, and only x and y are read from each.
                q[j * 2] = drawn[(i * 4 + j) * 5];
                q[j * 2 + 1] = drawn[(i * 4 + j) * 5 + 1];
            }
            assertEquals(c[i * 2], q[0], 1e-4f);
            assertEquals(c[i * 2 + 1], q[1], 1e-4f);
            assertEquals(c[next * 2], q[2], 1e-4f);
            assertEquals(c[next * 2 + 1], q[3], 1e-4f);
            // q[4], q[5] is the inner corner at next, so it is checked against the edges meeting
            // at next. q[6], q[7] is the inner corner at i, checked against the edges meeting at
            // i.
            assertEquals(border_size, inside(c, i, next, q[4], q[5]), 1e-4f);
            assertEquals(border_size, inside(c, next, after, q[4], q[5]), 1e-4f);
            assertEquals(border_size, inside(c, i, next, q[6], q[7]), 1e-4f);
            assertEquals(border_size, inside(c, prev, i, q[6], q[7]), 1e-4f);
        }
    }

    @Test
    void theBandFollowsTheCornersGivenToSetVertices() throws Exception {
        GlThread.run(() -> {
            Texture texture = Loader.getDummyTexture();
            float[][] drawn = new float[1][];
            SpriteBatch batch = new SpriteBatch() {
                @Override
                public void draw(Texture t, float[] vertices, int offset, int count) {
                    drawn[0] = Arrays.copyOfRange(vertices, offset, offset + count);
                }
            };
            QuadBorder border = new QuadBorder(texture, 1);
            // Both corner sets run clockwise in y-up coordinates, top-left first, so inside is
            // positive for inside(). The skewed one checks that inner corners are not simple axis
            // offsets.
            float[] rectangle = { 0, 10, 20, 10, 20, 0, 0, 0 };
            float[] skewed = { 2, 12, 30, 14, 26, -3, 0, 1 };
            for (float[] c : new float[][] { rectangle, skewed }) {
                border.setVertices(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7]);
                border.draw(batch);
                assertBand(c, drawn[0], 1);
            }
            batch.dispose();
        });
    }

    @Test
    void theSecondVIsTheRegionsOtherEdge() throws Exception {
        GlThread.run(() -> {
            // Region with u 0.25, v 0.25, u2 0.5 and v2 0.75; the border's V must be 0.75 and its
            // V2 0.25.
            TextureRegion region = new TextureRegion(Loader.getDummyTexture(), 0.25f, 0.25f, 0.5f, 0.75f);
            QuadBorder border = new QuadBorder(region.getTexture(), 1);
            border.setTextureRegion(region);
            assertEquals(region.getV2(), border.getV(), 1e-6f);
            assertEquals(region.getV(), border.getV2(), 1e-6f);
        });
    }
}
