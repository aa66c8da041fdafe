/*
 * Lays out a New polygon button and a help label in the bottom-left corner for the PolygonLayer
 * that init binds it to.
 */
package com.pridavo.editor.base.layers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * While its PolygonLayer is active: a button that starts a new polygon, and how to edit.
 */
public class PolygonLayerUiElements extends Table {

    private PolygonLayer layer;

    public PolygonLayerUiElements(Skin skin) {
        setFillParent(true);
        bottom().left().pad(10);
        TextButton new_polygon = new TextButton("New polygon", skin);
        new_polygon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // init must have run first. newPolygon starts a new polygon only when the newest
                // one already has vertices.
                layer.newPolygon();
            }
        });
        add(new_polygon).padRight(10);
        add(new Label("A click adds a vertex, a drag moves one, O toggles the vertex marks", skin));
    }

    public void init(PolygonLayer layer) {
        this.layer = layer;
        // setUiElements hides this table until the layer's UI is shown.
        layer.setUiElements(this);
    }
}
