/*
 * Draws a textured polygon mesh through SpriteBatch.draw as a flat vertex array with five floats
 * per vertex: x, y, packed color, u and v. Subclasses fill relative_positions and, in
 * updateTextureCoordinates, texture_coordinates, then raise the dirty flags. At draw time
 * getVertices copies the texture coordinates and applies rotation, scale and position, but only
 * for the parts whose flags are set. Color takes a different path: setColor writes straight into
 * the vertex array on every call. The vertex count is rounded up to a multiple of four because
 * SpriteBatch takes vertices in groups of four, one quad per group.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.NumberUtils;

public abstract class MeshSprite {

    /**
     * Floats per vertex, in the order used by the offsets below: 0 is x, 1 is y, 2 is packed
     * color, 3 is u and 4 is v.
     */
    protected static final int VERTEX_SIZE = 5;

    // General attributes for the sprite that are applied by transforming the
    // base for the corner map.
    protected Vector2 position = new Vector2();
    protected float scale_x = 1, scale_y = 1;
    protected float rotation;

    // Sprite general color
    protected float r, g, b, a;
    protected Color color = new Color();

    // Graphics encoding
    protected Texture texture;
    protected TextureRegion texture_region;
    /**
     * u and v are the start coordinates and du and dv the signed spans; dv is negative here, so V
     * runs from v2 back to v, flipping the texture vertically.
     */
    protected float u, du, v, dv;
    protected float region_width, region_height;

    // Ordered list of the positions of the corners relative to the origin point
    // of the mesh, to be transformed into the absolute map.
    protected int num_vertices;
    protected float[] relative_positions;

    protected float[] texture_coordinates;

    // The actual vertices to send to OpenGL
    protected float[] vertices;
    protected int vertices_length;

    /**
     * Number of padding vertices added to reach a multiple of four; they keep zero positions.
     */
    protected int num_empty_vertices;

    /**
     * Both flags start true so the first draw fills the texture and position slots.
     */
    protected boolean positions_dirty = true, texture_coordinates_dirty = true;

    public MeshSprite(final int num_vertices) {
        // For 6 requested vertices this gives (4 - 2) % 4 = 2 padding vertices, for 8 vertices (4
        // - 0) % 4 = 0.
        this.num_empty_vertices = (4 - (num_vertices % 4)) % 4;
        this.num_vertices = num_vertices + this.num_empty_vertices;
        this.vertices_length = this.num_vertices * VERTEX_SIZE;

        this.relative_positions = new float[2 * this.num_vertices];
        this.texture_coordinates = new float[2 * this.num_vertices];
        this.vertices = new float[this.vertices_length];

        // Writes white into the color slot of every vertex, padding included, so the array never
        // draws with a zero color.
        setColor(1, 1, 1, 1);
    }

    /**
     * Empty hook for subclasses; nothing here calls it.
     */
    public void update(final float delta) {

    }

    public void draw(final SpriteBatch sprite_batch) {
        sprite_batch.draw(texture, getVertices(), 0, this.vertices_length);
    }

    /**
     * The original alpha is saved first because setColor overwrites this.a; with a = 0.8 and alpha
     * = 0.5 the mesh draws at 0.4 and then returns to 0.8.
     */
    public void draw(final SpriteBatch sprite_batch, float alpha) {
        final float orig_alpha = this.a;
        setColor(this.r, this.g, this.b, this.a * alpha);
        draw(sprite_batch);
        setColor(this.r, this.g, this.b, orig_alpha);
    }

    public void setColor(final Color color) {
        setColor(color.r, color.g, color.b, color.a);
    }

    public void setColor(final float r, final float g, final float b, final float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        this.color.set(r, g, b, a);
        // The color is packed once and written to slot 2 of every vertex right away, so no dirty
        // flag is needed for color.
        final float color = toFloatColor(r, g, b, a);
        for (int i = 0; i < this.num_vertices; i++) {
            this.vertices[i * VERTEX_SIZE + 2] = color;
        }
    }

    public Color getColor() {
        return color;
    }

    public void setAlpha(final float a) {
        setColor(this.r, this.g, this.b, a);
    }

    protected float toFloatColor(final float r, final float g, final float b, final float a) {
        // Packs one byte per channel with alpha in the top byte and red in the lowest, so r = 1
        // and the others 0 give 0x000000FF.
        final int int_bits = (int)(255 * a) << 24 | (int)(255 * b) << 16 | (int)(255 * g) << 8
                | (int)(255 * r);
        return NumberUtils.intToFloatColor(int_bits);
    }

    protected float toFloatColor(final Color color) {
        return toFloatColor(color.r, color.g, color.b, color.a);
    }

    /**
     * Sets the texture to be applied, using its full extent.
     * @param texture - The texture to be applied
     */
    public void setTexture(final Texture texture) {
        setTexture(texture, 1, 1);
    }

    /**
     * The scales set how many texture spans the mesh covers; with scale 2, U runs from 0 to 2 and
     * V from 2 down to 0.
     */
    public void setTexture(final Texture texture, final float texture_scale_u, final float texture_scale_v) {
        this.texture = texture;
        this.texture_region = null;
        this.u = 0;
        this.v = texture_scale_v;
        this.du = texture_scale_u;
        this.dv = -texture_scale_v;
        this.region_width = texture.getWidth();
        this.region_height = texture.getHeight();
        // Subclass coordinates are rebuilt at once, and the flag makes the next getVertices copy
        // them into the vertex array.
        updateTextureCoordinates();
        this.texture_coordinates_dirty = true;
    }

    /**
     * Returns the entire texture applied to the sprite.
     */
    public Texture getTexture() {
        return texture;
    }

    /**
     * Uses the region's own U range and runs V from V2 back to V, giving the same vertical flip as
     * setTexture.
     */
    public void setTextureRegion(final TextureRegion texture_region) {
        this.texture = texture_region.getTexture();
        this.texture_region = texture_region;
        this.u = texture_region.getU();
        this.du = texture_region.getU2() - this.u;
        this.v = texture_region.getV2();
        this.dv = texture_region.getV() - this.v;
        this.region_width = texture_region.getRegionWidth();
        this.region_height = texture_region.getRegionHeight();
        updateTextureCoordinates();
        this.texture_coordinates_dirty = true;
    }

    public TextureRegion getTextureRegion() {
        return this.texture_region;
    }

    /**
     * Returns a buffer with the vertices prepared to be rendered.
     */
    private float[] getVertices() {
        // Texture coordinates go into slots 3 and 4 of each vertex, and positions are only
        // recomputed when something moved, so an unchanged sprite reuses the array as it is.
        if (texture_coordinates_dirty) {
            // Copy the texture coordinates into the vertex buffer.
            for (int i = 0; i < this.num_vertices; i++) {
                this.vertices[i * VERTEX_SIZE + 3] = this.texture_coordinates[i * 2 + 0];
                this.vertices[i * VERTEX_SIZE + 4] = this.texture_coordinates[i * 2 + 1];
            }
            texture_coordinates_dirty = false;
        }
        if (positions_dirty) {
            updateAbsolutePositions();
            positions_dirty = false;
        }
        return this.vertices;
    }

    protected abstract void updateTextureCoordinates();

    /**
     * Rotation is in degrees. Each point is rotated first and then scaled along the world axes, so
     * at 90 degrees the point (1, 0) becomes (0, 1) and is stretched by scale_y rather than
     * scale_x.
     */
    protected void updateAbsolutePositions() {
        final float rad = rotation * MathUtils.degreesToRadians;
        final float cos = MathUtils.cos(rad);
        final float sin = MathUtils.sin(rad);

        for (int i = 0; i < this.num_vertices; i++) {
            final float x = this.relative_positions[i * 2];
            final float y = this.relative_positions[i * 2 + 1];

            // Apply scaling and rotation
            this.vertices[i * VERTEX_SIZE + 0] = this.position.x + (x * cos - y * sin) * scale_x;
            this.vertices[i * VERTEX_SIZE + 1] = this.position.y + (x * sin + y * cos) * scale_y;
        }
    }

    // Setters and getters
    public void setPosition(final float x, final float y) {
        // Only raises the flag; the transform runs at the next draw.
        this.position.set(x, y);
        positions_dirty = true;
    }

    public void setPosition(final Vector2 p) {
        setPosition(p.x, p.y);
    }

    /**
     * Returns the internal vector; changing it directly does not raise positions_dirty, so the
     * mesh keeps its old place.
     */
    public Vector2 getPosition() {
        return this.position;
    }

    public float getX() {
        return this.position.x;
    }

    public float getY() {
        return this.position.y;
    }

    public void translate(final float dx, final float dy) {
        setPosition(this.position.x + dx, this.position.y + dy);
    }

    public void setRotation(final float rotation) {
        this.rotation = rotation;
        positions_dirty = true;
    }

    public float getRotation() {
        return this.rotation;
    }

    public void setScale(final float scale) {
        this.scale_y = this.scale_x = scale;
        positions_dirty = true;
    }

    public void setScale(float scale_x, float scale_y) {
        this.scale_x = scale_x;
        this.scale_y = scale_y;
        positions_dirty = true;
    }

    public float getScaleX() {
        return this.scale_x;
    }

    public float getScaleY() {
        return this.scale_y;
    }

    public abstract float getWidth();

    public abstract float getHeight();

    /**
     * Largest distance of any relative point from the origin, without scale or rotation; padding
     * vertices sit at zero and add nothing.
     */
    public float calculateRadius() {
        float max = 0;
        for (int i = 0; i < this.num_vertices; i++) {
            final float x = relative_positions[i * 2];
            final float y = relative_positions[i * 2 + 1];
            max = Math.max(max, (float)Math.sqrt(x * x + y * y));
        }
        return max;
    }
    
    /**
     * One static vector shared by every instance; each call overwrites the value returned by the
     * previous one.
     */
    private static Vector2 size_helper = new Vector2();
    /**
     * Fits the texture or region aspect ratio inside a square of the given size: a 200x100 region
     * with size 10 gives 10x5, and a 100x200 region gives 5x10. With no texture the ratio is 1.
     */
    protected Vector2 getFittedSize(final float size) {
        final float aspect_ratio;
        if (this.texture_region != null) {
            aspect_ratio = (float)this.texture_region.getRegionWidth() / this.texture_region.getRegionHeight();
        } else if (this.texture != null) {
            aspect_ratio = (float)this.texture.getWidth() / this.texture.getHeight();
        } else {
            aspect_ratio = 1;
        }
        if (aspect_ratio >= 1) {
            size_helper.x = size;
            size_helper.y = size / aspect_ratio;
        } else {
            size_helper.x = size*aspect_ratio;
            size_helper.y = size;
        }
        return size_helper;
    }

    /**
     * The second coordinate of each pair is rebuilt as start plus span, so getV2 is below getV
     * when dv is negative.
     */
    public float getU() { return this.u; }
    public float getU2() { return this.u + this.du; }
    public float getV() { return this.v; }
    public float getV2() { return this.v + this.dv; }

}
