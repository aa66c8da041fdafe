/*
 * Turns a polyline, given as flat x,y pairs, into a strip of quads of a fixed thickness, one quad
 * per segment, rendered by MeshSprite. Call set to lay out the quads; it records running segment
 * lengths, which updateTextureCoordinates uses to map U along the path while V spans the
 * thickness. The quads sit around the line at joints that bend with the neighbouring segments.
 * Points beyond the segment capacity fixed at construction are ignored.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.util.MathHelper;

public class Path extends MeshSprite {

    /**
     * Maximum number of segments, fixed by the size of the vertex arrays.
     */
    private int num_segments;

    /**
     * Direction scratch vectors shared by every Path: helper1 holds the start direction of a
     * segment, helper2 its end direction and helper3 the next segment's direction.
     */
    private static Vector2 helper1 = new Vector2();
    private static Vector2 helper2 = new Vector2();
    private static Vector2 helper3 = new Vector2();

    private float path_thickness;
    private float path_length;
    /**
     * Running path length at each point: index 0 holds 0 and index i holds the length up to point
     * i.
     */
    private FloatArray segment_lengths = new FloatArray();
    private float u_offset;

    private Path(final int num_segments) {
        // Four vertices per segment is already a multiple of four, so no padding vertices are
        // added.
        super(num_segments * 4);
        this.num_segments = num_segments;
    }

    public Path(final Texture texture, final int num_segments) {
        this(num_segments);
        setTexture(texture);
    }

    public Path(final TextureRegion texture_region, final int num_segments) {
        this(num_segments);
        setTextureRegion(texture_region);
    }

    @Override
    protected void updateTextureCoordinates() {
        // Each quad is ordered start side 0, end side 0, end side 1, start side 1, matching the
        // corner order written in set.
        for (int i = 0; i < this.num_segments; i++) {
            final int start_idx = i * 4;
            updateVertexTextureCoordinates(start_idx + 0, i + 0, 0);
            updateVertexTextureCoordinates(start_idx + 1, i + 1, 0);
            updateVertexTextureCoordinates(start_idx + 2, i + 1, 1);
            updateVertexTextureCoordinates(start_idx + 3, i + 0, 1);
        }
    }

    private void updateVertexTextureCoordinates(final int vertex_idx, final int point_idx, final int side) {
        // Segments past the current count are left untouched; before the first set the list is
        // empty, so the setTexture call in the constructors writes nothing here.
        if (point_idx < this.segment_lengths.size) {
            // U grows by du for each thickness times aspect ratio of path length; with thickness
            // 2, a 64x32 region (ratio 2) and du 1, a point 8 units along gets u + 1 * (8 / 2) / 2
            // = u + 2.
            this.texture_coordinates[vertex_idx * 2 + 0] = u_offset + u + du * (this.segment_lengths.get(point_idx) / this.path_thickness) / (this.region_width / this.region_height);
            this.texture_coordinates[vertex_idx * 2 + 1] = v + side * dv;
        }
    }

    public void set(final FloatArray vertices, float thickness) {
        this.path_thickness = thickness;
        // Each edge is offset by half the thickness on either side of the line.
        thickness /= 2f;
        // Points are size / 2, and segments one fewer, capped at capacity; 5 points with capacity
        // 3 give 3. With fewer than two points the count is zero or below, the loop is skipped and
        // vertices_length ends up not positive.
        final int segment_count = Math.min(this.num_segments, vertices.size / 2 - 1);
        this.path_length = 0;
        this.segment_lengths.clear();
        this.segment_lengths.add(0);
        for (int idx = 0; idx < segment_count; idx++) {
            final int start_idx = idx * 2;
            final float x1 = vertices.get(start_idx + 0);
            final float y1 = vertices.get(start_idx + 1);
            final float x2 = vertices.get(start_idx + 2);
            final float y2 = vertices.get(start_idx + 3);

            if (idx > 0) {
                // Reuse the end direction of the previous segment as the direction at the start vertex of the current one.
                helper1.set(helper2);
            }
            // Write the normalized orientation of the segment
            helper2.set(x2, y2);
            helper2.sub(x1, y1);
            helper2.nor();
            if (idx == 0) {
                // For the first segment, the start direction is the segment's own direction.
                helper1.set(helper2);
            }
            if (idx < segment_count - 1) {
                // For all segments that are not the last one, average the current direction with the next one.
                final float x3 = vertices.get(start_idx + 4);
                final float y3 = vertices.get(start_idx + 5);
                helper3.set(x3, y3);
                helper3.sub(x2, y2);
                helper3.nor();
                // The averaged vector is not renormalized, so at a 90-degree turn its length is
                // about 0.71 and the quad edge at that joint sits closer to the line.
                helper2.x = (helper2.x + helper3.x) / 2;
                helper2.y = (helper2.y + helper3.y) / 2;
            }

            final float segment_length = MathHelper.getLength(x1 - x2, y1 - y2);
            this.path_length += segment_length;
            this.segment_lengths.add(this.path_length);

            // (dir.y, -dir.x) is the perpendicular of the direction; for direction (1, 0) and
            // thickness 2, vertex 0 lands at (x1, y1 - 1) and vertex 3 at (x1, y1 + 1).
            this.relative_positions[idx * 4 * 2 + 0] = x1 + thickness * helper1.y;
            this.relative_positions[idx * 4 * 2 + 1] = y1 - thickness * helper1.x;

            this.relative_positions[(idx * 4 + 1) * 2 + 0] = x2 + thickness * helper2.y;
            this.relative_positions[(idx * 4 + 1) * 2 + 1] = y2 - thickness * helper2.x;

            this.relative_positions[(idx * 4 + 2) * 2 + 0] = x2 - thickness * helper2.y;
            this.relative_positions[(idx * 4 + 2) * 2 + 1] = y2 + thickness * helper2.x;

            this.relative_positions[(idx * 4 + 3) * 2 + 0] = x1 - thickness * helper1.y;
            this.relative_positions[(idx * 4 + 3) * 2 + 1] = y1 + thickness * helper1.x;
        }
        // Limits drawing to the quads just filled, so quads left over from a longer earlier path
        // are not sent.
        this.vertices_length = segment_count * 4 * VERTEX_SIZE;

        // The vertices need to be updated with the new positions
        this.positions_dirty = true;
        this.texture_coordinates_dirty = true;
        // Segment lengths changed, so the U values along the path are rebuilt.
        updateTextureCoordinates();
    }

    /**
     * Static buffer shared by every Path and reused by both overloads below, which clear it before
     * each use.
     */
    private static FloatArray temp_vertices = new FloatArray(200);
    /**
     * Puts the start point ahead of the given points, so the first segment runs from start to the
     * first listed point.
     */
    public void set(final Vector2 start, FloatArray vertices, float thickness) {
        temp_vertices.clear();
        temp_vertices.add(start.x);
        temp_vertices.add(start.y);
        temp_vertices.addAll(vertices);
        set(temp_vertices, thickness);
    }

    /**
     * offset counts floats, not points, so an even offset keeps the x,y pairs aligned.
     */
    public void set(final FloatArray vertices, final int offset, final float thickness) {
        temp_vertices.clear();
        temp_vertices.addAll(vertices, offset, vertices.size - offset);
        set(temp_vertices, thickness);
    }

    /**
     * Adds a constant to every U, which scrolls the texture along the path without moving the
     * vertices.
     */
    public void setUOffset(final float offset) {
        this.u_offset = offset;
        this.texture_coordinates_dirty = true;
        updateTextureCoordinates();
    }

    public float getUOffset() {
        return this.u_offset;
    }

    @Override
    public void draw(SpriteBatch sprite_batch) {
        // Skips drawing when set produced no segments, where vertices_length is zero or negative.
        if (this.vertices_length > 0) {
            super.draw(sprite_batch);
        }
    }

    @Override
    public float getWidth() {
        // Both sizes report zero because the extent follows the points given to set.
        return 0;
    }

    @Override
    public float getHeight() {
        return 0;
    }
    
}
