/*
 * Base class for a turret barrel sprite that tracks recoil and a shot count. reset() scales the
 * sprite and moves the pivot to the left edge for non-centered barrels. It also clears recoil and
 * caches the subclass's maximum recoil. update(delta) decays recoil each frame and turns it into
 * an offset against the barrel's rotation. fire() starts full recoil and spends a shot, and
 * reload() refills the count from the held BarrelInfo. Subclasses only supply the type,
 * projectile, flashes, shake and layout flags.
 */
package at.pelvevan.ld35.weapons.barrels;

import at.pelvevan.ld35.weapons.BarrelInfo;
import at.pelvevan.ld35.world.actors.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.animatedobject.AnimatedComponent;

public abstract class Barrel extends AnimatedComponent {

    public static enum Type {
        LIGHT_CANNON,
        HEAVY_CANNON,
        LIGHT_ARTILLERY_CANNON,
        HEAVY_ARTILLERY_CANNON,
        SNIPER_CANNON,
        LIGHT_ROCKET,
        HEAVY_ROCKET,
        LASER,
        SONIC,
        MEDIC,
        MOLE,
        BEE,
    }

    /**
     * Cached in reset() rather than read each shot, because subclasses derive it from getWidth(),
     * which is only right after the sprite scale is set.
     */
    protected float maximum_recoil;
    /**
     * Counts down by one unit per second of delta until it reaches zero.
     */
    protected float current_recoil;
    
    /**
     * This instance is never replaced; setBarrelInfo passes the given info to its set method.
     */
    protected BarrelInfo barrel_info = new BarrelInfo();
    
    /**
     * Starts at 0, so a new barrel reports isEmpty() until reload() is called.
     */
    protected int remaining_shot_count;
    
    protected Barrel(TextureAtlas texture_atlas, String region_name) {
        super(texture_atlas.findRegion(region_name), 1.0f);
        color_fixed = true;
    }

    public abstract Type getType();
    public abstract Actor.Type getProjectileType();
    public abstract Actor.Type getMuzzleFlashFrontType();
    public abstract Actor.Type getMuzzleFlashBackType(); // Set to 'null' if only wanted in front
    public abstract float getShakeAmount();
    public abstract float getMaximumRecoil();
    /**
     * Specifies whether this barrel needs to be on top of other barrels.
     * @return
     */
    public abstract boolean isOnTop();

    /**
     * Specifies whether this barrel is to be centered.
     * @return
     */
    public abstract boolean isCentered();
    
    /**
     * Specifies whether this barrel is to be horizontally aimed in the
     * direction of the turrets firing command.
     * @return
     */
    public abstract boolean isAimedAtPoint();
    
    public float getOffsetX() {
        return 0.0f;
    }
    
    public void reset(float sprite_scale) {
        setRegionScale(sprite_scale);
        
        // Non-centered barrels pivot at their left edge, so rotation swings them from the mount
        // point instead of the middle.
        if (!isCentered()) {
            setOrigin(0.0f, getOriginY());
        }
        
        animation[2] = 0.0f;
        // Maximum recoil is read after setRegionScale, so a width-based value matches the new
        // scale.
        current_recoil = 0.0f;
        maximum_recoil = getMaximumRecoil();
    }
    
    public void update(float delta) {
        // Linear decay clamped at zero: with a maximum of 0.5, the barrel is fully back after 0.5
        // seconds.
        current_recoil = Math.max(0.0f, current_recoil - delta);
        
        // Pushes the sprite opposite its facing angle in degrees: at angle 0 with recoil 0.3, the
        // offset is (-0.3, 0).
        animation[0] = -MathUtils.cosDeg(transformation[2]) * current_recoil;
        animation[1] = -MathUtils.sinDeg(transformation[2]) * current_recoil;
    }
    
    public void fire() {
        current_recoil = maximum_recoil;
        // Not bounded here, so repeated calls drive the count below zero; isEmpty() uses <= 0 for
        // that reason.
        remaining_shot_count--;
    }
    
    public void reload() {
        remaining_shot_count = barrel_info.shot_count;
    }
    
    public Vector2 getFrontPosition() {
        // Half the width along the barrel's local x axis is its muzzle end; getBackPosition
        // mirrors it.
        return getAbsolutePosition(getWidth()/2.0f, 0.0f);
    }
    
    public Vector2 getBackPosition() {
        return getAbsolutePosition(-getWidth()/2.0f, 0.0f);
    }
    
    public boolean isEmpty() {
        return remaining_shot_count <= 0;
    }
    
    public void setBarrelInfo(BarrelInfo barrel_info) {
        this.barrel_info.set(barrel_info);
    }
    
    public float getDamage() {
        return barrel_info.damage;
    }
    
    public float getMinimumRange() {
        return barrel_info.minimum_range;
    }
    
    public float getMaximumRange() {
        return barrel_info.maximum_range;
    }
    
    public float getAreaOfEffect() {
        return barrel_info.area_of_effect;
    }
    
    public float getForce() {
        return barrel_info.force;
    }
}
