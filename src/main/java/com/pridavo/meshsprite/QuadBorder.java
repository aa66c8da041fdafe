package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.pridavo.util.MathHelper;

/**
 * A band border_size wide along the inside of the four edges of a quadrilateral, one quad per
 * edge, mitered at the corners. The texture repeats along each edge, so it should use the Repeat
 * wrap in u.
 */
public class QuadBorder extends MeshSprite {

    private float border_size;

    /**
     * Corners as given to setVertices: x,y clockwise from top left.
     */
    private float[] corners = new float[8];

    public QuadBorder(final Texture texture_border, final float border_size) {
        super(16);
        this.border_size = border_size;
        setTexture(texture_border);
    }

    /**
     * Sets the outer corners, clockwise from top left.
     */
    public void setVertices(final float tlx, final float tly, final float trx, final float try_,
                            final float brx, final float bry, final float blx, final float bly) {
        this.corners[0] = tlx;
        this.corners[1] = tly;
        this.corners[2] = trx;
        this.corners[3] = try_;
        this.corners[4] = brx;
        this.corners[5] = bry;
        this.corners[6] = blx;
        this.corners[7] = bly;

        for (int i = 0; i < 4; i++) {
            final int start_idx = i * 4 * 2;
            final int next = (i + 1) % 4;
            // Quad corners: outer start, outer end, inner end, inner start.
            this.relative_positions[start_idx + 0] = this.corners[i * 2];
            this.relative_positions[start_idx + 1] = this.corners[i * 2 + 1];
            this.relative_positions[start_idx + 2] = this.corners[next * 2];
            this.relative_positions[start_idx + 3] = this.corners[next * 2 + 1];
            setInnerCorner(start_idx + 4, next);
            setInnerCorner(start_idx + 6, i);
        }
        this.positions_dirty = true;
        updateTextureCoordinates();
        this.texture_coordinates_dirty = true;
    }

    /**
     * Writes the inner corner at corner idx, where the inward-shifted lines of its two edges meet.
     */
    private void setInnerCorner(final int position_idx, final int idx) {
        final int prev = (idx + 3) % 4;
        final int next = (idx + 1) % 4;
        // With the corners clockwise, the inside lies to the right of each edge: (dy, -dx).
        float dx = this.corners[idx * 2] - this.corners[prev * 2];
        float dy = this.corners[idx * 2 + 1] - this.corners[prev * 2 + 1];
        float length = MathHelper.getLength(dx, dy);
        final float n1x = dy / length, n1y = -dx / length;
        dx = this.corners[next * 2] - this.corners[idx * 2];
        dy = this.corners[next * 2 + 1] - this.corners[idx * 2 + 1];
        length = MathHelper.getLength(dx, dy);
        final float n2x = dy / length, n2y = -dx / length;
        // The point at distance border_size from both edges lies along n1 + n2, scaled by
        // border_size / (1 + n1·n2). For a right angle that is (n1 + n2) * border_size.
        final float factor = this.border_size / (1 + n1x * n2x + n1y * n2y);
        this.relative_positions[position_idx + 0] = this.corners[idx * 2] + (n1x + n2x) * factor;
        this.relative_positions[position_idx + 1] = this.corners[idx * 2 + 1] + (n1y + n2y) * factor;
    }

    @Override
    protected void updateTextureCoordinates() {
        // One texture width covers border_size times the texture aspect along the edge, so the
        // texture keeps its proportions. u is measured along the edge from its start corner, so
        // the inner edge is not skewed. The texture's top lies on the outer edge.
        final float tile_length = this.border_size * (this.region_width / this.region_height);
        for (int i = 0; i < 4; i++) {
            final int start_idx = i * 4 * 2;
            final float x0 = this.relative_positions[start_idx];
            final float y0 = this.relative_positions[start_idx + 1];
            final float dx = this.relative_positions[start_idx + 2] - x0;
            final float dy = this.relative_positions[start_idx + 3] - y0;
            final float length = MathHelper.getLength(dx, dy);
            for (int j = 0; j < 4; j++) {
                final float x = this.relative_positions[start_idx + j * 2] - x0;
                final float y = this.relative_positions[start_idx + j * 2 + 1] - y0;
                // Corners not set yet leave a zero-length edge, whose u stays at the start.
                final float along = length > 0 ? (x * dx + y * dy) / length : 0;
                this.texture_coordinates[start_idx + j * 2] = u + du * along / tile_length;
                this.texture_coordinates[start_idx + j * 2 + 1] = j < 2 ? v + dv : v;
            }
        }
    }

    @Override
    public float getWidth() {
        return Math.max(Math.max(corners[0], corners[2]), Math.max(corners[4], corners[6]))
                - Math.min(Math.min(corners[0], corners[2]), Math.min(corners[4], corners[6]));
    }

    @Override
    public float getHeight() {
        return Math.max(Math.max(corners[1], corners[3]), Math.max(corners[5], corners[7]))
                - Math.min(Math.min(corners[1], corners[3]), Math.min(corners[5], corners[7]));
    }
}
