/*
 * Builds a table that fills its parent and pins one label of painting hints to the bottom-left
 * corner with 10 units of padding; init registers the table with a TileLayer through
 * setUiElements.
 */
package com.pridavo.editor.base.layers;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Shows how to paint while its TileLayer is active.
 */
public class TileLayerUiElements extends Table {

    public TileLayerUiElements(Skin skin) {
        setFillParent(true);
        bottom().left().pad(10);
        add(new Label("Keys 1-9 pick the cell type, click or drag paints, O toggles the grid", skin));
    }

    public void init(TileLayer layer) {
        layer.setUiElements(this);
    }
}
