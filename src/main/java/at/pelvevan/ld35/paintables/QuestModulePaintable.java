/*
 * Module paintable made of the module_quest sprite at the given size, with an orange shadow2
 * highlight whose alpha oscillates between 0.2 and 0.6 with period 1.0. Both are added to
 * normal_layer on top of the base stack.
 */
package at.pelvevan.ld35.paintables;

import at.pelvevan.ld35.Repository;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.OscillatingSprite;

public class QuestModulePaintable extends ModulePaintableBase {

    public QuestModulePaintable(AssetRepository repository, float size) {
        super(repository, size);
        
        Sprite sprite = repository.getTextureAtlas(Repository.TextureAtlasId.GAME).createSprite("module_quest");
        sprite.setSize(size, size);
        // A centered origin makes the sprite rotate about its middle.
        sprite.setOrigin(size / 2.0f, size / 2.0f);
        normal_layer.add(sprite);

        OscillatingSprite sprite_highlight = new OscillatingSprite(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("shadow2"), size);
        //TODO shouldn't be hardcoded here
        sprite_highlight.setColor(1.0f, 0.25f, 0.0f, 0.75f);
        sprite_highlight.setPeriod(1.0f);
        sprite_highlight.setAlpha(0.2f, 0.6f);
        normal_layer.add(sprite_highlight);
    }


}
