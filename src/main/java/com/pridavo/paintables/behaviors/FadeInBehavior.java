package com.pridavo.paintables.behaviors;

import com.pridavo.util.MathHelper;

/**
 * The class FadeInBehavior.
 * <p/>
 * Make the paintable appear.
 */
public class FadeInBehavior extends Behavior
{
    /**
     * Instantiates a new fade in behavior.
     */
    public FadeInBehavior(BehaviorParameters parameters)
    {
        super(parameters);
    }
    
    /**
     * Execute this behavior.
     * If this behavior is already doing something it force to overwrite this currently behavior.
     */
    public Behavior start(float duration)
    {
        execute(duration);

        return this;
    }

    /**
     * Applies the current progress to the paintable parameters.
     */
    protected void onApply()
    {
        // Scale follows the factor from 0.25 to 1. At factor 0.5: alpha 0.5, scale 0.625.
        float factor = MathHelper.smoothFactor(progress / duration);
        
        parameters.alpha = factor;
        parameters.scale = 0.25f + factor * 0.75f;
    }
}
