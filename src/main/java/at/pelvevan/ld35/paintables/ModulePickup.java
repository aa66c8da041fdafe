/*
 * Draws a pickup as the module_pickup sprite with a green glow 1.5 times its size, both on one
 * layer at z 500. Callers get the two sprites through the getters to place or tint them.
 */
package at.pelvevan.ld35.paintables;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pridavo.gfx.AdvancedSprite;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.layers.Layer;

public class ModulePickup extends Paintable {

    private Layer layer;

    private AdvancedSprite sprite;

    private AdvancedSprite sprite_glow;

    public ModulePickup(TextureAtlas texture_atlas) {
        // Size is the region's pixel size divided by 30, so a 60×45 region becomes 2×1.5 units.
        float sprite_scale = getSpriteScale(texture_atlas);
        
        layer = addNormalLayer(500);
        TextureRegion texture_region = texture_atlas.findRegion("module_pickup");
        sprite = new AdvancedSprite(texture_region);
        sprite.setSizeAndCenter(
                (texture_region.getRegionWidth() / sprite_scale),
                (texture_region.getRegionHeight() / sprite_scale)
                );

        sprite_glow = new AdvancedSprite(texture_atlas.findRegion("shadow2"));
        // The glow follows the sprite's scaled size, so it must be sized after the sprite.
        sprite_glow.setSizeAndCenter(
                sprite.getWidth() * 1.5f,
                sprite.getHeight() * 1.5f);
        sprite_glow.setColor(0.25f, 1.0f, 0.0f, 0.5f);

        layer.add(sprite_glow);
        layer.add(sprite);
    }

    /**
     * A fixed 30 atlas pixels per world unit.
     */
    private float getSpriteScale(TextureAtlas texture_atlas) {
        return 30.0f;
    }

    public AdvancedSprite getSprite() {
        return sprite;
    }

    public AdvancedSprite getGlow() {
        return sprite_glow;
    }

}
