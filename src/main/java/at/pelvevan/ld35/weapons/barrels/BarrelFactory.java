/*
 * Builds a new barrel subclass for a Barrel.Type, handing every barrel the atlas given at
 * construction. Only LIGHT_CANNON, LASER and LIGHT_ROCKET have cases.
 */
package at.pelvevan.ld35.weapons.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class BarrelFactory {

    private TextureAtlas texture_atlas;

    public BarrelFactory(TextureAtlas texture_atlas) {
        this.texture_atlas = texture_atlas;
    }

    public Barrel create(Barrel.Type type) {
        Barrel barrel = null;

        switch (type) {
            case LIGHT_CANNON:
                barrel = new LightCannonBarrel(texture_atlas);
                break;
            case LASER:
                barrel = new LaserBarrel(texture_atlas);
                break;
            case LIGHT_ROCKET:
                barrel = new LightRocketBarrel(texture_atlas);
                break;
            // Any other enum value logs an error and returns null, so callers must handle a null
            // barrel.
            default:
                Gdx.app.error("BarrelFactory", "Unknown barrel type: " + type);
                break;
        }

        return barrel;
    }
}
