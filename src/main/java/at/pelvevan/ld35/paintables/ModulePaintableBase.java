/*
 * Builds the shared visual stack for a ship module: a shadow layer, a glow layer, a main layer for
 * the module's own sprites and a smoke layer holding a particle effect. Subclasses call this
 * constructor first, then add their sprites to normal_layer. setOnTop and setDamaged both
 * recompute the z values of the three non-shadow layers from the on_top and damaged flags, so the
 * two flags combine. setDamaged also switches the smoke element and the inherited alpha.
 */
package at.pelvevan.ld35.paintables;

import at.pelvevan.ld35.Repository;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.AdvancedSprite;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.elements.Element;
import com.pridavo.paintables.layers.Layer;

public abstract class ModulePaintableBase extends Paintable {

    protected Layer shadow_layer;

    protected Layer glow_layer;

    protected Layer normal_layer;

    protected Layer smoke_layer;

    protected Element smoke_particle_effect_element;

    protected boolean on_top;

    protected boolean damaged;

    protected float size;

    protected ModulePaintableBase(AssetRepository repository, float size) {
        this.size = size;

        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.GAME);

        // The shadow offset scales with size, so a size of 25 gives an offset of 10.
        shadow_layer = addShadowLayer(LAYER_SHADOW_BOTTOM)
                .setShadowOffset((size / 2.5f));
        // The glow layer sits 2 below the normal layer and the smoke layer 20 above it; setOnTop
        // must repeat these same offsets.
        glow_layer = addNormalLayer(getDefaultZ() - 2);
        normal_layer = addNormalLayer(getDefaultZ());
        smoke_layer = addNormalLayer(getDefaultZ() + 20);

        // getGlowScale is called from this constructor, so an override sees subclass fields before
        // they are initialized and must not depend on them.
        Sprite sprite_glow = new AdvancedSprite(texture_atlas.findRegion("shadow2"), (size * getGlowScale()));
        sprite_glow.setColor(0.25f, 0.6f, 0.8f, 0.25f);
        glow_layer.add(sprite_glow).setFixedColor(true);

        Sprite sprite_shadow = new AdvancedSprite(texture_atlas.findRegion("shadow"), (size * 1.5f));
        sprite_shadow.setColor(0, 0, 0, 0.8f);
        shadow_layer.add(sprite_shadow);

        ParticleEffect smoke_particle_effect = repository.getParticleEffectCopy(Repository.ParticleEffectId.MODULE_SMOKE);
        // The element is kept so that setDamaged can switch the smoke on and off later.
        smoke_particle_effect_element = smoke_layer.add(smoke_particle_effect).setManuallyStarted(true);
    }

    public void setOnTop(boolean on_top) {
        this.on_top = on_top;
        
        // Worked example: on top and damaged gives 200 - 100 = 100, so normal is at 300, glow at
        // 298 and smoke at 320. With neither flag set they are 200, 198 and 220. The shadow layer
        // is never moved.
        int offset = 0;
        if(this.on_top) {
            offset += 200;
        }
   
        if(this.damaged) {
            offset -= 100;
        }
        
        glow_layer.setZ(offset + getDefaultZ() - 2);
        normal_layer.setZ(offset + getDefaultZ());
        smoke_layer.setZ(offset + getDefaultZ() + 20);
    }

    /**
     * The constructor and setOnTop both use this base z, so an override shifts both the initial
     * and the recomputed positions.
     */
    protected int getDefaultZ() {
        return 200;
    }
    
    protected float getGlowScale() {
        return 1.85f;
    }

    public void setDamaged(boolean damaged) {
        // A repeated call with the current value returns here, leaving smoke, alpha and z
        // untouched.
        if(damaged == this.damaged) {
            return;
        }
        
        this.damaged = damaged;

        smoke_particle_effect_element.setStopped(!damaged);
        if(damaged) {
            alpha = 0.5f;
        } else {
            alpha = 1;
        }
        
        // Reapplies on_top so the z offset reflects the new damaged state.
        setOnTop(this.on_top);
    }

}
