package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A sprite that is sized and placed by its center.
 */
public class AdvancedSprite extends Sprite {

    public AdvancedSprite(TextureRegion texture_region) {
        super(texture_region);
    }

    /**
     * Fits the region's aspect ratio into a square of side size, with the origin at the center.
     */
    public AdvancedSprite(TextureRegion texture_region, float size) {
        super(texture_region);
        setSizeAndCenter(size);
    }

    public void setSizeAndCenter(float size) {
        float aspect_ratio = (float) getRegionWidth() / getRegionHeight();
        if (aspect_ratio >= 1) {
            setSizeAndCenter(size, size / aspect_ratio);
        } else {
            setSizeAndCenter(size * aspect_ratio, size);
        }
    }

    public void setSizeAndCenter(float width, float height) {
        setSize(width, height);
        setOrigin(width / 2, height / 2);
    }

    public void setPositionCentered(float x, float y) {
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
    }
}
