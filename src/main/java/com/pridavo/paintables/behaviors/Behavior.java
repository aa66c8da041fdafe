package com.pridavo.paintables.behaviors;

/**
 * The class Behavior.
 * <p>
 * A behavior is a timed effect applied to a paintable, for example a fade in, a fade out,
 * a jump or a shake.
 */
public abstract class Behavior
{
    /// The parameters this behavior writes to
    protected BehaviorParameters parameters;

    /// The total duration of this behavior
    protected float duration;

    /// The current behavior progress.
    protected float progress;

    /**
     * Instantiates a new behavior.
     * 
     * @param parameters
     */
    protected Behavior(BehaviorParameters parameters)
    {
        // Shared with the controller's other behaviors; onApply writes into it.
        this.parameters = parameters;
    }

    /**
     * Execute this behavior.
     * If this behavior is already doing something it force to overwrite this currently behavior.
     */
    protected void execute(float duration)
    {
        if (progress < duration)
        {
            abort();
        }

        // A restart always begins from zero progress with the new duration.
        this.duration = duration;
        progress = 0;
    }

    /**
     * Aborts the current behavior.
     */
    protected void abort()
    {
        if (progress < duration)
        {
            duration = 0f;
            progress = 0f;
        }
    }

    /**
     * Updates and applies this behavior.
     *
     * @return If this behavior is still running.
     */
    protected boolean update(float delta)
    {
        // Progress is clamped to duration, so onApply sees the exact end value on the last step
        // and the run reports finished once it reaches it.
        progress = Math.min(duration, progress + delta);
        onApply();

        return (progress < duration);
    }

    /**
     * Applies the current progress to the paintable parameters.
     */
    protected abstract void onApply();
}
