/*
 * Light rocket barrel that fires PROJECTILE_LIGHT_ROCKET. It has a rocket flash at the front and a
 * small flash at the back, and a 0.15 shake. It is the only one of the three barrels that is
 * centered and drawn on top of others, so it keeps its center pivot on reset.
 */
package at.pelvevan.ld35.weapons.barrels;

import at.pelvevan.ld35.world.actors.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LightRocketBarrel extends Barrel {
    public LightRocketBarrel(TextureAtlas texture_atlas) {
        super(texture_atlas, "barrel_light_rocket");
    }

    @Override
    public Type getType() {
        return Barrel.Type.LIGHT_ROCKET;
    }

    @Override
    public Actor.Type getProjectileType() {
        return Actor.Type.PROJECTILE_LIGHT_ROCKET;
    }

    @Override
    public Actor.Type getMuzzleFlashFrontType() {
        return Actor.Type.MUZZLE_FLASH_LIGHT_ROCKET;
    }

    /**
     * A non-null value here adds a second flash at the back end, as for a launcher venting
     * backwards.
     */
    @Override
    public Actor.Type getMuzzleFlashBackType() {
        return Actor.Type.MUZZLE_FLASH_SMALL;
    }

    @Override
    public float getShakeAmount() {
        return 0.15f;
    }

    @Override
    public float getMaximumRecoil() {
        return getWidth() / 4.0f;
    }
    
    @Override
    public boolean isOnTop() {
        return true;
    }

    @Override
    public boolean isCentered() {
        // True keeps the sprite's own origin, because Barrel.reset only moves the origin to the
        // left edge when this is false.
        return true;
    }
    
    @Override
    public boolean isAimedAtPoint() {
        return false;
    }
}
