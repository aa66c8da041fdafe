package com.pridavo.paintables.behaviors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/**
 * The class BehaviorParameters.
 * <p>
 * Parameters used by Paintable to procces all its behaviors and apply this
 * parameters to the layers.
 */
public class BehaviorParameters
{
    /**
     * Alpha given to the shadow color on reset.
     */
    public static final float SHADOW_ALPHA = 0.8f;

    /// The current paintable scale.
    public float scale;

    /// The current paintable alpha.
    public float alpha;

    /// The current paintable rotation.
    public float rotation;

    /// The current paintable offset.
    public Vector2 offset = new Vector2();

    /// The current paintable color.
    public Color color = new Color();

    /// The current paintable color blend factor
    public float color_blend_factor;

    /// The current paintable shadow color.
    public Color shadow_color = new Color();

    /// The current paintable shadow color blend factor
    public float shadow_color_blend_factor;

    /// The shadow offset multiplicator.
    public float shadow_offset_multiplicator;

    /**
     * Resets this parameters.
     */
    protected void reset()
    {
        // Neutral values: unit scale and alpha, no rotation or offset, zero blend factors and unit
        // shadow offset multiplier. Fields hold Java defaults until the first reset.
        scale = 1f;
        alpha = 1f;
        rotation = 0;
        offset.setZero();

        color.set(1, 1, 1, 1);
        color_blend_factor = 0f;
        shadow_color.set(0, 0, 0, SHADOW_ALPHA);
        shadow_color_blend_factor = 0f;

        shadow_offset_multiplicator = 1f;
    }
}
