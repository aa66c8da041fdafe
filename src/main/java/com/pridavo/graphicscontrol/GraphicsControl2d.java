package com.pridavo.graphicscontrol;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.gfx.ProportionalCamera;

/**
 * Holds what 2d drawing needs. Must be created once a GL context exists.
 */
public class GraphicsControl2d {

    public SpriteBatch sprite_batch;

    public MeshPainter mesh_painter;

    public GraphicsControl2d() {
        sprite_batch = new SpriteBatch();
        mesh_painter = new MeshPainterGl20();
    }

    /**
     * Prepares the GL state for a new frame: the painter's blending relies on this blend function.
     */
    public void initFrame() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void applyCamera(ProportionalCamera camera) {
        mesh_painter.applyCameraMatrix(camera.getCombinedMatrix());
        camera.applyToSpriteBatch(sprite_batch);
    }
}
