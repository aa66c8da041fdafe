/*
 * Light cannon barrel that fires PROJECTILE_LIGHT_CANNON with a small front flash and the lightest
 * shake of the three barrels, 0.1. Recoil is a quarter of the sprite width, and the barrel pivots
 * at its left edge beneath on-top barrels.
 */
package at.pelvevan.ld35.weapons.barrels;

import at.pelvevan.ld35.world.actors.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LightCannonBarrel extends Barrel {
    public LightCannonBarrel(TextureAtlas texture_atlas) {
        super(texture_atlas, "barrel_light_cannon");
    }

    @Override
    public Type getType() {
        return Barrel.Type.LIGHT_CANNON;
    }

    @Override
    public Actor.Type getProjectileType() {
        return Actor.Type.PROJECTILE_LIGHT_CANNON;
    }

    @Override
    public Actor.Type getMuzzleFlashFrontType() {
        return Actor.Type.MUZZLE_FLASH_SMALL;
    }

    /**
     * Returning null leaves out the rear flash, so only the front one is spawned.
     */
    @Override
    public Actor.Type getMuzzleFlashBackType() {
        return null;
    }

    @Override
    public float getShakeAmount() {
        return 0.1f;
    }

    /**
     * Read by Barrel.reset after scaling, so a 2-unit-wide sprite gets 0.5 units of recoil.
     */
    @Override
    public float getMaximumRecoil() {
        return getWidth() / 4.0f;
    }

    @Override
    public boolean isOnTop() {
        return false;
    }

    @Override
    public boolean isCentered() {
        return false;
    }
    
    @Override
    public boolean isAimedAtPoint() {
        return false;
    }
}
