/*
 * Laser barrel that fires PROJECTILE_LASER with a small front flash and a 0.15 shake. Its recoil
 * is a quarter of the sprite width. It is drawn beneath on-top barrels, pivots at its left edge,
 * and is not aimed at a point.
 */
package at.pelvevan.ld35.weapons.barrels;

import at.pelvevan.ld35.world.actors.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class LaserBarrel extends Barrel {
    public LaserBarrel(TextureAtlas texture_atlas) {
        super(texture_atlas, "barrel_laser");
    }

    @Override
    public Type getType() {
        return Barrel.Type.LASER;
    }

    @Override
    public Actor.Type getProjectileType() {
        return Actor.Type.PROJECTILE_LASER;
    }

    @Override
    public Actor.Type getMuzzleFlashFrontType() {
        return Actor.Type.MUZZLE_FLASH_SMALL;
    }

    /**
     * Null means no rear flash, which is the base class's convention for front-only flashes.
     */
    @Override
    public Actor.Type getMuzzleFlashBackType() {
        return null;
    }

    @Override
    public float getShakeAmount() {
        return 0.15f;
    }

    /**
     * Uses the width at call time; Barrel.reset calls this after scaling, so recoil grows with the
     * sprite.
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
