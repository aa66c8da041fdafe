package com.pridavo.editor.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.pridavo.editor.base.layers.Layer;

/**
 * The editor's UI, which gets the input first: one button per selectable layer, the active one
 * checked. Touches outside its widgets are not consumed.
 */
public class EditorUI extends Stage {

    private Skin skin;
    private Editor editor;
    private Layer active_layer;

    private Table layer_table = new Table();
    private ButtonGroup<TextButton> layer_group = new ButtonGroup<TextButton>();
    private ObjectMap<Layer, TextButton> layer_buttons = new ObjectMap<Layer, TextButton>();

    /**
     * The skin needs a default TextButtonStyle and LabelStyle; it is the style the layers' UI
     * elements are built from.
     */
    public EditorUI(SpriteBatch batch, Skin skin) {
        super(new ScreenViewport(), batch);
        this.skin = skin;
        layer_table.setFillParent(true);
        layer_table.top().left().pad(10);
        addActor(layer_table);
    }

    public void setEditor(Editor editor) {
        this.editor = editor;
    }

    public Skin getSkin() {
        return skin;
    }

    public void setActiveLayer(Layer layer) {
        active_layer = layer;
        TextButton button = layer_buttons.get(layer);
        if (button != null) {
            button.setChecked(true);
        }
    }

    /**
     * Lists the layers anew; picking one makes it the editor's active layer.
     */
    public void updateLayers(Array<Layer> layers) {
        layer_table.clearChildren();
        layer_group.clear();
        layer_buttons.clear();
        for (int i = 0; i < layers.size; i++) {
            final Layer layer = layers.get(i);
            TextButton button = new TextButton(layer.getName(), skin);
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    editor.setActiveLayer(layer);
                }
            });
            layer_group.add(button);
            layer_buttons.put(layer, button);
            layer_table.add(button).fillX().row();
        }
        // The group checks its first button; the active layer's button is checked instead.
        if (active_layer != null) {
            setActiveLayer(active_layer);
        }
    }
}
