package com.pridavo.paintables.behaviors;

import com.badlogic.gdx.graphics.Color;
import com.pridavo.util.MathHelper;

/**
 * The class FlashBehavior.
 * <p>
 * Sets and do the flash behavior to the paintable.
 */
public class FlashBehavior extends Behavior
{
    /// The color for the flash.
    private Color color = new Color();
    
    /**
     * Instantiates a new flash behavior.
     */
    public FlashBehavior(BehaviorParameters parameters)
    {
        super(parameters);
    }
    
    /**
     * Sets up a new flash behavior to this paintable.
     */
    public Behavior start(Color color, float duration)
    {
        // Copied, so the caller may change its Color afterwards.
        this.color.set(color);
        execute(duration);

        return this;
    }

    /**
     * Updates and applies the flash behavior to this paintable.
     */
    protected void onApply()
    {
        // The blend factor falls as progress grows, so the flash color fades away over the
        // duration.
        float factor = 1 - MathHelper.smoothFactor(progress / duration);

        parameters.color.set(color);
        parameters.color_blend_factor = factor;
    }
}
