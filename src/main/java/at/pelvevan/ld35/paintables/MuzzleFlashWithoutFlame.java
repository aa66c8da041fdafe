/*
 * Single-sprite muzzle flash: a FlashSprite from the named region at twice the given size, lasting
 * 1.5, on a layer at z 600.
 */
package at.pelvevan.ld35.paintables;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.gfx.FlashSprite;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.layers.Layer;

public class MuzzleFlashWithoutFlame extends Paintable {

    private Layer layer;

    private FlashSprite flash_sprite;

    public MuzzleFlashWithoutFlame(TextureAtlas texture_atlas, float size, String region_name) {
        layer = addNormalLayer(600);

        // The sprite is drawn at double the size that is passed in.
        flash_sprite = new FlashSprite(texture_atlas.findRegion(region_name), size * 2.0f);
        flash_sprite.setDuration(1.50F);
        layer.add(flash_sprite);
    }

    public FlashSprite getFlash() {
        return flash_sprite;
    }


}
