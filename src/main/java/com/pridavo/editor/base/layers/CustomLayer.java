package com.pridavo.editor.base.layers;

/**
 * A layer that the editor draws but never offers for selection, such as a background.
 */
public abstract class CustomLayer extends Layer {

    protected CustomLayer(String name) {
        super(name);
    }
}
