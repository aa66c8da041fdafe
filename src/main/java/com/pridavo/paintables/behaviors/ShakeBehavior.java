package com.pridavo.paintables.behaviors;

import com.badlogic.gdx.math.MathUtils;

/**
 * The class ShakeBehavior.
 * <p/>
 * Make all the paintable shake.
 */
public class ShakeBehavior extends Behavior
{
    private static final float SPEED = 50;

    /// The amount of the shake.
    private float amount;

    /**
     * Instantiates a new shake behavior.
     */
    public ShakeBehavior(BehaviorParameters parameters)
    {
        super(parameters);
    }
    
    /**
     * Makes the paintable shake.
     */
    public Behavior start(float amount, float duration)
    {
        // Restarts only if clearly stronger than what remains: amount 4 over 2 seconds has 2 left
        // at 1 second, so a new shake needs more than 2.5.
        if (amount > getCurrentAmount() * 1.25f)
        {
            this.amount = amount;
            execute(duration);
        }

        return this;
    }

    /**
     * Gets the current shake amount, decreasing linearly over the duration.
     */
    private float getCurrentAmount()
    {
        if (duration <= 0)
        {
            return 0;
        }
        else
        {
            // Decays linearly from amount to 0 at the end.
            return amount * (1f - (progress / duration));
        }
    }

    /**
     * Updates and applies the shake behavior to this paintable.
     */
    protected void onApply()
    {
        float current_amount = getCurrentAmount();
        // SPEED is radians per unit of progress; the offset traces a circle of radius
        // current_amount.
        float time = progress * SPEED;

        parameters.offset.x = current_amount * MathUtils.sin(time);
        parameters.offset.y = current_amount * MathUtils.cos(time);
    }
}
