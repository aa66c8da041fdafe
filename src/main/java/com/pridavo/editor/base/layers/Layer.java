package com.pridavo.editor.base.layers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pridavo.graphicscontrol.GraphicsControl2d;

/**
 * One layer of the editor. Points are in world coordinates. A handler returns true when it
 * consumed the input; otherwise the editor may scroll the camera.
 */
public abstract class Layer {

    private String name;
    private Actor ui_elements;
    private boolean show_outlines = true;

    protected Layer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Called by the UI elements' init; they are hidden until this layer is active.
     */
    public void setUiElements(Actor ui_elements) {
        this.ui_elements = ui_elements;
        ui_elements.setVisible(false);
    }

    public void showUi(boolean show) {
        if (ui_elements != null) {
            ui_elements.setVisible(show);
        }
    }

    /**
     * Runs with the camera applied to the sprite batch; begins and ends its own drawing.
     */
    public abstract void render(GraphicsControl2d graphics_control, float delta);

    public void onResize(int width, int height, float aspect_ratio) {
    }

    /**
     * A tap with any button.
     */
    public boolean clickAt(Vector2 point) {
        return false;
    }

    /**
     * Returning true makes this layer own the drag that may follow.
     */
    public boolean touchDownAt(Vector2 point) {
        return false;
    }

    public boolean panTo(Vector2 point) {
        return false;
    }

    /**
     * Runs before panTo on every pan; returning true keeps the camera still.
     */
    public boolean panBy(float dx, float dy) {
        return false;
    }

    /**
     * Returns true only if this layer owned the drag.
     */
    public boolean panStoppedAt(Vector2 point) {
        return false;
    }

    public boolean keyDown(int key_code) {
        return false;
    }

    /**
     * Keys 1 to 9 that keyDown did not consume, as 0 to 8.
     */
    public void numberKeyPressed(int number) {
    }

    public void showOutlines(boolean show) {
        show_outlines = show;
    }

    public boolean outlinesShown() {
        return show_outlines;
    }
}
