package com.pridavo.editor.base;

import com.badlogic.gdx.math.Rectangle;
import com.pridavo.gfx.ProportionalCamera;

/**
 * The editor's camera: keeps its view inside the editor's bounding rectangle.
 */
public class EditorCamera extends ProportionalCamera {

    /**
     * Editor adds 0.1 per scroll step without a limit; a zoom of 0 or less would invert the view.
     */
    private static final float MIN_ZOOM = 0.1f;

    /**
     * Kept by reference, so a change to the editor's rectangle applies from the next frame on.
     */
    protected Rectangle bounding_rectangle;

    public EditorCamera(float min_viewport_width, float min_viewport_height) {
        super(min_viewport_width, min_viewport_height);
    }

    public void setBounds(Rectangle bounding_rectangle) {
        this.bounding_rectangle = bounding_rectangle;
    }

    @Override
    public void updateAndApply(float delta) {
        if (bounding_rectangle != null) {
            limitPositionToRectangle(bounding_rectangle);
        }
        update();
    }

    @Override
    public void setZoom(float zoom) {
        super.setZoom(Math.max(MIN_ZOOM, zoom));
    }
}
