package com.pridavo.paintables.behaviors;

import com.badlogic.gdx.math.MathUtils;

/**
 * The class JumpBehavior.
 * <p/>
 * Simulates an individual jump for the paintable.
 */
public class JumpBehavior extends Behavior
{
    /// The amount of the jump
    private float amount;

    /**
     * Instantiates a new jumb behavior.
     */
    public JumpBehavior(BehaviorParameters parameters)
    {
        super(parameters);
    }

    /**
     * Makes the paintable jump.
     */
    public Behavior start(float amount, float duration)
    {
        // A smaller jump does not cut short a larger one still in progress.
        if (amount > getCurrentAmount() && (amount >= this.amount || progress >= duration))
        {
            this.amount = amount;
            execute(duration);
        }

        return this;
    }

    /**
     * Gets the current scale increase of the paintable.
     */
    private float getCurrentAmount()
    {
        // Also 0 after an abort or before the first start, which avoids dividing by zero.
        if (duration <= 0)
        {
            return 0;
        }
        else
        {
            // 1 - cos(2πt) rises from 0 to 2 at half duration and back to 0; amount 0.1 peaks at
            // scale 1.2.
            return amount * (1 - MathUtils.cos(MathUtils.PI2 * progress / duration));
        }
    }

    /**
     * Updates and applies the jump behavior to this paintable.
     */
    protected void onApply()
    {
        parameters.scale = 1f + getCurrentAmount();
    }
}
