/*
 * Checks two MathHelper results: upsampling a two-value FloatArray to five evenly spaced linear
 * values, and where a ray first meets a circle, with null when the circle lies behind the ray.
 */
package com.pridavo.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

class MathHelperTest {

    @Test
    void upsamplingBlendsAcrossEverySegment() {
        // A falling segment is blended linearly.
        assertArrayEquals(new float[] { 4, 3, 2, 1, 0 }, MathHelper.interpolateFloatArray(FloatArray.with(4, 0), 5).toArray(), 1e-5f);
    }

    @Test
    void aRayMeetsOnlyACircleAheadOfItsStart() {
        // A ray from the origin along +x. A unit circle centred at (5, 0) is first hit at x = 4,
        // while the same circle at (-5, 0) lies behind the start.
        Vector2 start = new Vector2(0, 0), direction = new Vector2(1, 0);
        assertEquals(new Vector2(4, 0), MathHelper.rayCircleIntersection(start, direction, new Vector2(5, 0), 1));
        assertNull(MathHelper.rayCircleIntersection(start, direction, new Vector2(-5, 0), 1));
    }
}
