package com.pridavo.paintables;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.paintables.layers.Layer;

/**
 * The class Painter.
 * <p>
 * Draws the layers of the visible paintables into a sprite batch in z order.
 */
public class Painter
{
    /// The camera used to determine if a paintable is visible
    protected ProportionalCamera camera;

    /// The z order comparator
    protected ZOrderComparator z_order_comparator = new ZOrderComparator();

    /// The visible layers to render
    protected Array<Layer> visible_layers = new Array<Layer>();

    /**
     * Instantiates a new painter.
     */
    public Painter(ProportionalCamera camera)
    {
        this.camera = camera;
    }

    /**
     * Resets the visible layers.
     */
    public void reset()
    {
        // Must run each frame before add(), since add() appends and layers would otherwise pile
        // up.
        visible_layers.clear();
    }

    /**
     * Adds a visible paintable and get the layers to visible layers array to can render it
     * into screen using the exact order.
     */
    public void add(Paintable paintable)
    {
        // No duplicate check: adding the same paintable twice draws its layers twice.
        if (paintable.isVisible(camera))
        {
            paintable.getLayers(visible_layers);
        }
    }

    /**
     * Adds more than one paintable.
     */
    public void add(Array<Paintable> paintables)
    {
        for (int i = 0; i < paintables.size; i++)
        {
            add(paintables.get(i));
        }
    }

    /**
     * Prepares the visible layers for drawing.
     */
    public void prepare()
    {
        /*
         * Order the visible layers using the z order comparator, to can
         * draw the 'more' banckground layers first.
         */
        visible_layers.sort(z_order_comparator);
    }

    /**
     * Gets the first layer of the visible layers which z was greeter or equals to the
     * given z layer order param.
     * @return The layer index, or visible_layers.size if there is no such layer.
     */
    private int getFirstLayer(int z_order)
    {
        // Linear scan that assumes prepare() has sorted by ascending z. Example: z values 0,1,1,3
        // give 1 for z_order 1 and 3 for z_order 2.
        for (int i = 0; i < visible_layers.size; i++)
        {
            if (visible_layers.get(i).getZ() >= z_order)
            {
                return i;
            }
        }

        return visible_layers.size;
    }

    /**
     * Gets the first layer of the visible layers which z was greater than the
     * given z layer order param.
     * @return The layer index, or visible_layers.size if there is no such layer.
     */
    private int getLastLayer(int z_order)
    {
        // Exclusive end index. With z values 0,1,1,3, z_order 1 gives 3, so indices 1 and 2 are
        // the layers at z 1.
        for (int i = 0; i < visible_layers.size; i++)
        {
            if (visible_layers.get(i).getZ() > z_order)
            {
                return i;
            }
        }

        return visible_layers.size;
    }

    /**
     * Execute all the draw actions into the given sprite batch.
     */
    public void draw(SpriteBatch sprite_batch)
    {
        // Draws in list order, so layers go back to front only after prepare().
        for (int i = 0; i < visible_layers.size; i++)
        {
            Layer layer = visible_layers.get(i);
            layer.draw(sprite_batch);
        }
    }

    /**
     * Execute all the draw actions into the given sprite batch, but only the layers which z order is
     * less than or equals to the given max_z param.
     */
    public void drawMax(SpriteBatch sprite_batch, int max_z)
    {
        int last_layer = getLastLayer(max_z);
        for (int i = 0; i < last_layer; i++)
        {
            Layer layer = visible_layers.get(i);
            layer.draw(sprite_batch);
        }
    }

    /**
     * Execute all the draw actions into the given sprite batch, but only the layers which z order is
     * greater than or equals to the given min_z param.
     */
    public void drawMin(SpriteBatch sprite_batch, int min_z)
    {
        int first_layer = getFirstLayer(min_z);
        for (int i = first_layer; i < visible_layers.size; i++)
        {
            Layer layer = visible_layers.get(i);
            layer.draw(sprite_batch);
        }
    }

    /**
     * Execute all the draw actions into the given sprite batch, but only the layers which z order is
     * greater than or equals to the given min_z param and less than or equals to the given max_z param.
     */
    public void drawRange(SpriteBatch sprite_batch, int min_z, int max_z)
    {
        int first_layer = getFirstLayer(min_z);
        int last_layer = getLastLayer(max_z);

        // If min_z is above max_z the start is not below the end and nothing is drawn; an empty
        // list gives 0 for both.
        for (int i = first_layer; i < last_layer; i++)
        {
            Layer layer = visible_layers.get(i);
            layer.draw(sprite_batch);
        }
    }
}
