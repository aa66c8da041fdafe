/*
 * Fallback module paintable: the base stack plus the module_unknown sprite, set to the given size
 * with a centered origin on normal_layer.
 */
package at.pelvevan.ld35.paintables;

import at.pelvevan.ld35.Repository;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pridavo.game.AssetRepository;

public class UnknownModulePaintable extends ModulePaintableBase {

    public UnknownModulePaintable(AssetRepository repository, float size) {
        super(repository, size);
        
        Sprite sprite = repository.getTextureAtlas(Repository.TextureAtlasId.GAME).createSprite("module_unknown");
        sprite.setSize(size, size);
        sprite.setOrigin(size / 2.0f, size / 2.0f);
        normal_layer.add(sprite);
    }

}
