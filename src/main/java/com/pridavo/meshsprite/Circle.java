package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;

/**
 * A filled disc around the origin, built from one wedge quad per segment.
 */
public class Circle extends MeshSprite {

    private int num_segments;
    private float radius;

    public Circle(final Texture texture, final int num_segments, final float radius) {
        super(num_segments * 4);
        this.num_segments = num_segments;
        this.radius = radius;

        // Each wedge runs from the center over two neighbouring rim points back to the center.
        for (int i = 0; i < num_segments; i++) {
            final float angle1 = MathUtils.PI2 * i / num_segments;
            final float angle2 = MathUtils.PI2 * (i + 1) / num_segments;
            final int start_idx = i * 4 * 2;
            this.relative_positions[start_idx + 2] = radius * MathUtils.cos(angle1);
            this.relative_positions[start_idx + 3] = radius * MathUtils.sin(angle1);
            this.relative_positions[start_idx + 4] = radius * MathUtils.cos(angle2);
            this.relative_positions[start_idx + 5] = radius * MathUtils.sin(angle2);
        }
        setTexture(texture);
    }

    @Override
    protected void updateTextureCoordinates() {
        // The texture is spread over the disc's bounding square.
        for (int i = 0; i < this.num_segments * 4; i++) {
            final float x = this.relative_positions[i * 2] / (2 * radius) + 0.5f;
            final float y = this.relative_positions[i * 2 + 1] / (2 * radius) + 0.5f;
            this.texture_coordinates[i * 2 + 0] = u + x * du;
            this.texture_coordinates[i * 2 + 1] = v + y * dv;
        }
    }

    @Override
    public float getWidth() {
        return 2 * radius;
    }

    @Override
    public float getHeight() {
        return 2 * radius;
    }
}
