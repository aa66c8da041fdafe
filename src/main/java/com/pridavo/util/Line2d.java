package com.pridavo.util;

import com.badlogic.gdx.math.Vector2;

/**
 * A directed line through two points.
 */
public class Line2d {

    private float x1, y1, x2, y2;

    public void set(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * Positive if the point lies left of the line, negative if right of it, 0 if on it.
     */
    public float getPointOrientation(Vector2 point) {
        return (x2 - x1) * (point.y - y1) - (y2 - y1) * (point.x - x1);
    }
}
