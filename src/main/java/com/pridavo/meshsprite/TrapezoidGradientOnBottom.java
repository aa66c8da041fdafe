package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A textured trapezoid whose base edge is centered on the origin and which reaches length along
 * local +y, where its end edge lies.
 */
public class TrapezoidGradientOnBottom extends MeshSprite {

    private float length;
    private float base_width;

    public TrapezoidGradientOnBottom(final TextureRegion texture_region, final float length, final float base_width, final float end_width) {
        super(4);
        setSize(length, base_width, end_width);
        setTextureRegion(texture_region);
    }

    public void setSize(final float length, final float base_width, final float end_width) {
        this.length = length;
        this.base_width = base_width;
        // Corners: base left, end left, end right, base right.
        this.relative_positions[0] = -base_width / 2;
        this.relative_positions[1] = 0;
        this.relative_positions[2] = -end_width / 2;
        this.relative_positions[3] = length;
        this.relative_positions[4] = end_width / 2;
        this.relative_positions[5] = length;
        this.relative_positions[6] = base_width / 2;
        this.relative_positions[7] = 0;
        this.positions_dirty = true;
    }

    @Override
    protected void updateTextureCoordinates() {
        // The region's bottom edge lies on the base, its top edge on the end.
        this.texture_coordinates[0] = u;
        this.texture_coordinates[1] = v;
        this.texture_coordinates[2] = u;
        this.texture_coordinates[3] = v + dv;
        this.texture_coordinates[4] = u + du;
        this.texture_coordinates[5] = v + dv;
        this.texture_coordinates[6] = u + du;
        this.texture_coordinates[7] = v;
    }

    @Override
    public float getWidth() {
        return base_width;
    }

    @Override
    public float getHeight() {
        return length;
    }
}
