package com.pridavo.paintables;

import com.pridavo.paintables.layers.Layer;

import java.util.Comparator;

/**
 * The class ZOrderComparator.
 * <p>
 * Compare two layers to determine what one paint first depending on the z order.
 */
public class ZOrderComparator implements Comparator<Layer>
{
    @Override
    public int compare(Layer layer_1, Layer layer_2)
    {
        // Negative when layer_1 has the lower z, so lower z sorts earlier and is drawn first.
        return layer_1.getZ() - layer_2.getZ();
    }
}
