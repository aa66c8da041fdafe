/*
 * Declares the textured-mesh drawing calls that a concrete painter must supply. The variants take
 * one or two textures, draw with or without blending or vertex color, use a caller's shader, or
 * draw in 3d under a model-view matrix. Callers pass the painter's own TRIANGLES, TRIANGLE_STRIP
 * or TRIANGLE_FAN fields as the primitive type rather than a constant of their own.
 * GraphicsControl2d creates one painter, feeds it the camera matrix, and GameControl2d disposes it
 * at shutdown.
 */
package com.pridavo.graphicscontrol;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * Draws meshes with textures. The primitive types are set by the implementation.
 */
public abstract class MeshPainter {

    /**
     * These are plain public ints, so Java leaves them at 0 until an implementation's constructor
     * assigns them; callers should read them only from a constructed painter.
     */
    public int TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN;

    public abstract void dispose();

    /**
     * GraphicsControl2d.applyCamera passes the camera's combined matrix here and then hands the
     * same camera to the sprite batch, so mesh drawing and sprite drawing follow one camera.
     */
    public abstract void applyCameraMatrix(Matrix4 combined);

    public abstract void drawWithBlend(int primitive_type, Mesh mesh, Texture texture);

    public abstract void drawWithBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2);

    public abstract void drawWithoutBlend(int primitive_type, Mesh mesh, Texture texture);

    public abstract void drawWithoutBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2);

    public abstract void drawWithColorAndBlend(int primitive_type, Mesh mesh, Texture texture);

    public abstract void drawWithColorAndBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2);

    public abstract void drawWithColorAndWithoutBlend(int primitive_type, Mesh mesh, Texture texture);

    public abstract void drawWithColorAndWithoutBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2);

    public abstract void drawWithShader(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1);

    public abstract void drawWithShader(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1, Texture texture2);

    public abstract void draw3d(int primitive_type, Mesh mesh, Texture texture, Matrix4 model_view);

    public abstract void draw3dWithTextureBlending(int primitive_type, Mesh mesh, Texture texture1, Texture texture2, Matrix4 model_view);
}
