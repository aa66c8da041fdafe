package com.pridavo.paintables;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.paintables.behaviors.BehaviorController;
import com.pridavo.paintables.behaviors.BehaviorParameters;
import com.pridavo.paintables.layers.Layer;
import com.pridavo.paintables.layers.NormalLayer;
import com.pridavo.paintables.layers.ShadowLayer;

/**
 * The class Paintable Class a object in the game that can be visible to paint.
 * <p>
 * Paintables can have a position, rotation, scale and alpha, this propreties are applied to
 * every composing layer.
 * <p>
 * A paintable is made of layers, each layer is a 'piece' of the paintable that is painted and
 * updated on its own.
 * <p>
 * A paintable can have some behaviors active at the same time, for example it can shake and
 * flash at once.
 */
public class Paintable extends BehaviorController
{
    /// The default shadow offset
    public static final float DEFAULT_SHADOW_OFFSET = 3f / 18f;
    
    /**
     * Same value as BehaviorParameters.SHADOW_ALPHA, which reset() gives to the shadow color
     * alpha.
     */
    public static final float DEFAULT_SHADOW_ALPHA = .8f;

    /// The constant to what layer to paint as a ground bottom paint action.
    public static int LAYER_GROUND_BOTTOM = 0;

    /// The constant to what layer to paint as a ground top paint action.
    public static int LAYER_GROUND_TOP = 1;

    /// The constant to what layer to paint as a shadow bottom paint action.
    public static int LAYER_SHADOW_BOTTOM = 2;

    /// The constant to what layer to paint as a shadow top paint action.
    public static int LAYER_SHADOW_TOP = 3;

    /// Determines if this paintable has been stopped.
    protected boolean stopped = true;

    /// The paintable layers
    protected Array<Layer> layers = new Array<Layer>();

    /// The paintable position
    protected Vector2 position = new Vector2();

    /// The paintable rotation
    protected float rotation;

    /// The paintable scale
    protected float scale = 1f;

    /// The paintable alpha
    protected float alpha = 1f;

    /**
     * Adds a new normal layer with the given z order.
     *
     * @return The new layer.
     */
    public NormalLayer addNormalLayer(int z)
    {
        NormalLayer new_layer = new NormalLayer(z);
        layers.add(new_layer);

        return new_layer;
    }

    /**
     * Adds a new shadow layer with the given z order.
     *
     * @return The new layer.
     */
    public ShadowLayer addShadowLayer(int z)
    {
        ShadowLayer new_layer = new ShadowLayer(z);
        layers.add(new_layer);

        return new_layer;
    }

    /**
     * Gets the paintable layers.
     *
     * @param layers - The parameter to put the layers in it.
     */
    public void getLayers(Array<Layer> layers)
    {
        // Appends to the caller's array without clearing it; Painter relies on this to gather the
        // layers of many paintables into one list.
        layers.addAll(this.layers);
    }
    
    /**
     * Start this paintable.
     */
    public void start()
    {
        stopped = false;
        // Until the first start, the behavior parameters keep Java defaults, so the scale and
        // alpha handed to layers are 0.
        resetBehaviors();

        for (int i = 0; i < layers.size; i++)
        {
            Layer layer = layers.get(i);
            layer.start();
        }
    }
    
    /**
     * Stop this paintable.
     */
    public void stop()
    {
        stopped = true;
        
        for (int i = 0; i < layers.size; i++)
        {
            Layer layer = layers.get(i);
            layer.stop();
        }
    }
    
    /**
     * Sets the stopped state of this paintable
     */
    public void setStopped(boolean stopped)
    {
        // Only acts on a change of state, so setStopped(false) on a running paintable keeps its
        // behaviors, while a direct start() always aborts them.
        if (this.stopped != stopped)
        {
            if (stopped)
            {
                stop();
            }
            else
            {
                start();
            }
        }
    }
    
    /**
     * @return if this paintable is stopped.
     */
    public boolean isStopped()
    {
        return stopped;
    }
    
    /**
     * @return If this paintable has already completed all its processing.
     */
    public boolean isComplete()
    {
        // Running behaviors keep the paintable incomplete even when every layer is done. With no
        // behaviors and no layers this returns true.
        if (areBehaviorsActive())
        {
            return false;
        }
        
        for (int i = 0; i < layers.size; i++)
        {
            Layer layer = layers.get(i);
            if (!layer.isComplete())
            {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Updates this paintable
     */
    public void update(float delta)
    {
        // Behaviors advance first so the layers receive this frame's parameters; a behavior that
        // ends in this call no longer sets the override below.
        updateBehaviors(delta);
        
        BehaviorParameters parameters = getBehaviorParameters();
        for (int i = 0; i < layers.size; i++)
        {
            Layer layer = layers.get(i);
            layer.setOverrideComplete(areBehaviorsActive());
            // Every layer receives the same shared parameters object.
            layer.applyTransformationAndUpdate(position.x, position.y, rotation, scale, alpha, parameters, delta);
        }
    }
    
    /**
     * @return If this paintable is visible (always true)
     */
    public boolean isVisible(ProportionalCamera camera)
    {
        // Painter asks this for every added paintable; only paintables that return true get their
        // layers drawn.
        return true;
    }

    public void setPosition(Vector2 position)
    {
        // Copies the values; the caller's vector is not kept.
        this.position.set(position);
    }

    public void setPosition(float x, float y)
    {
        this.position.set(x, y);
    }

    public Vector2 getPosition()
    {
        // Returns the internal vector, so changing it moves the paintable.
        return position;
    }

    public void setRotation(float rotation)
    {
        this.rotation = rotation;
    }

    public float getRotation()
    {
        return rotation;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public float getScale()
    {
        return scale;
    }

    public void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

    public float getAlpha()
    {
        return alpha;
    }
}
