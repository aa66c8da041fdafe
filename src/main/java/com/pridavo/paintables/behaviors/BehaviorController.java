package com.pridavo.paintables.behaviors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

/**
 * The class BehaviorController.
 * Helper class used to manages a set of behaviors.
 */
public class BehaviorController
{
    /// The behavior parameters
    private BehaviorParameters parameters = new BehaviorParameters();
    
    /// The active behaviors
    private Array<Behavior> active_behaviors = new Array<Behavior>();

    /**
     * The fade-in behavior.
     */
    private FadeInBehavior fade_in_behavior;

    /**
     * The fade-out behavior.
     */
    private FadeOutBehavior fade_out_behavior;

    /**
     * The flash behavior.
     */
    private FlashBehavior flash_behavior;

    /**
     * The shake behavior.
     */
    private ShakeBehavior shake_behavior;

    /**
     * The jump behavior.
     */
    private JumpBehavior jump_behavior;

    /**
     * Resets the behaviors.
     * 
     * Aborts all behaviors.
     */
    protected void resetBehaviors()
    {
        // Aborted before the list is cleared, so jump and shake then report a current amount of 0
        // and any new start of theirs runs.
        for (int i = 0; i < active_behaviors.size; i++)
        {
            active_behaviors.get(i).abort();
        }
        
        active_behaviors.clear();
        // Parameters are only restored here; after a fade-out ends, alpha stays 0 until the next
        // reset.
        parameters.reset();
    }
    
    /**
     * Updates and applies all the behaviors
     * 
     * @param delta
     */
    protected void updateBehaviors(float delta)
    {
        int i = 0;
        while (i < active_behaviors.size)
        {
            Behavior behavior = active_behaviors.get(i);
            
            // Removing shifts later entries down, so the index advances only when nothing was
            // removed.
            if (!behavior.update(delta))
            {
                active_behaviors.removeIndex(i);
            }
            else
            {
                i++;
            }
        }
    }
    
    /**
     * @return if his paintable behaviors are active
     */
    protected boolean areBehaviorsActive()
    {
        return (active_behaviors.size > 0);
    }
    
    /**
     *
     * @return The current parameters to the behaviors of this paintable.
     */
    public BehaviorParameters getBehaviorParameters()
    {
        return parameters;
    }
    
    /**
     * Activates a behavior into this controller.
     * 
     * @param behavior
     */
    private void activateBehavior(Behavior behavior)
    {
        // Identity check: each behavior type has one instance, so restarting a running one does
        // not add it twice. Behaviors update in activation order; when two write the same field,
        // such as fade and jump on scale, the later one wins.
        if (!active_behaviors.contains(behavior, true))
        {
            active_behaviors.add(behavior);
        }
    }

    /**
     * Fades in the paintable to make it appear
     */
    public void fadeIn(float duration)
    {
        // Created on first use and reused afterwards.
        if (fade_in_behavior == null)
        {
            fade_in_behavior = new FadeInBehavior(parameters);
        }

        activateBehavior(fade_in_behavior.start(duration));
    }
    
    /**
     * Fades out the paintable to make it disappear
     */
    public void fadeOut(float duration)
    {
        if (fade_out_behavior == null)
        {
            fade_out_behavior = new FadeOutBehavior(parameters);
        }

        activateBehavior(fade_out_behavior.start(duration));
    }

    /**
     * Makes the paintable flash 
     */
    public void flash(Color color, float duration)
    {
        if (flash_behavior == null)
        {
            flash_behavior = new FlashBehavior(parameters);
        }

        activateBehavior(flash_behavior.start(color, duration));
    }

    /**
     * Shakes the paintable 
     */
    public void shake(float amount)
    {
        // Default duration grows with the amount, at least 1: amount 2 gives 3, amount 0.5 gives
        // 1.
        shake(amount, Math.max(1f, amount * 1.5f));
    }

    /**
     * Shakes the paintable 
     */
    public void shake(float amount, float duration)
    {
        if (shake_behavior == null)
        {
            shake_behavior = new ShakeBehavior(parameters);
        }

        activateBehavior(shake_behavior.start(amount, duration));
    }

    /**
     * Jumps the paintable 
     */
    public void jump(float amount, float duration)
    {
        if (jump_behavior == null)
        {
            jump_behavior = new JumpBehavior(parameters);
        }

        // start returns the behavior even when it declines to restart, so it is still activated.
        activateBehavior(jump_behavior.start(amount, duration));
    }
}
