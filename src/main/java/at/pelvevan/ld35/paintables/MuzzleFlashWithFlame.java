/*
 * Builds a muzzle flash from three FlashSprites on one layer at z 600. They are a tinted glow at
 * twice the given size, a non-rotating flame and a flash from the named region. The flash lasts
 * 0.75, half as long as the glow and the flame, and spins at speed 100. Getters expose each sprite
 * so callers can position or adjust it.
 */
package at.pelvevan.ld35.paintables;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.gfx.FlashSprite;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.layers.Layer;

public class MuzzleFlashWithFlame extends Paintable {

    private Layer layer;

    private FlashSprite flame_sprite;

    private FlashSprite flash_sprite;

    private FlashSprite glow_sprite;

    public MuzzleFlashWithFlame(TextureAtlas texture_atlas, float size, String region_name) {
        layer = addNormalLayer(600);
    
        glow_sprite = new FlashSprite(texture_atlas.findRegion("shadow2"), size * 2.0f);
        glow_sprite.setDuration(1.50f);
        glow_sprite.setColor(1.0f, 0.90f, 0.50f, 0.40f);
        layer.add(glow_sprite);

        // The flame is added after the glow and before the flash.
        flame_sprite = new FlashSprite(texture_atlas.findRegion("muzzle_flash_flame"), size);
        flame_sprite.setDuration(1.50f);
        flame_sprite.setRotationSpeed(0);
        flame_sprite.setRandomRotation(false);
        // Origin at the left edge's vertical midpoint, so the flame pivots at its base and extends
        // to one side.
        flame_sprite.setOrigin(0, flame_sprite.getHeight() / 2f);
        layer.add(flame_sprite);

        flash_sprite = new FlashSprite(texture_atlas.findRegion(region_name), size);
        flash_sprite.setDuration(0.75f);
        flash_sprite.setRotationSpeed(100f);
        layer.add(flash_sprite);
    }

    public FlashSprite getGlow() {
        return glow_sprite;
    }

    public FlashSprite getFlame() {
        return flame_sprite;
    }

    public FlashSprite getFlash() {
        return flash_sprite;
    }

}
