package com.pridavo.paintables.behaviors;

import com.pridavo.util.MathHelper;

/**
 * The class FadeOutBehavior.
 * <p/>
 * Makes the paintable disappear.
 */
public class FadeOutBehavior extends Behavior
{
    /**
     * Instantiates a new fade out behavior.
     */
    public FadeOutBehavior(BehaviorParameters parameters)
    {
        super(parameters);
    }

    /**
     * Sets up a new fade-out behavior to this paintable.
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
        float factor = MathHelper.smoothFactor(progress / duration);
        
        // Mirror of fade-in: at factor 0.5 alpha is 0.5 and scale 0.625; the end values of alpha 0
        // and scale 0.25 stay until reset.
        parameters.alpha = 1 - factor;
        parameters.scale = 1 - factor * 0.75f;
    }
}
