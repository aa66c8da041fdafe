package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Sprite component of an AnimatedObject. Supports a relative transformation, animation values and blended interpolation between textures.
 */
public class AnimatedComponent extends Sprite {
    
    /**
     * Relative transformation of the component within its object. Format: x, y, rot, scale_x, scale_y.
     */
    public float[] transformation = {0f, 0f, 0f, 1f, 1};
    
    /**
     * Values for the current animation of the component. Format: x, y, rot.
     */
    public float[] animation = new float[3];
    
    /**
     * Values for the old animation of the component, used for fading. Format: x, y, rot.
     */
    public float[] old_animation = new float[3];
    
    /**
     * Whether the colour channels of the sprite are fixed to white, so that only the alpha channel can be changed.
     */
    public boolean color_fixed = false;
    
    /**
     * The preferred color value of the component, which will be internally manipulated when interpolating.
     */
    private Color preferred_color = new Color(1f, 1f, 1f, 1f);
    
    /**
     * Whether the scale must not be affected if the parent object scales.
     */
    public boolean scale_fixed = false;
    
    /**
     * Whether the component is drawn when no interpolation is active.
     */
    public boolean visible = true;
    
    /**
     * X coordinate.
     */
    private float x;
    
    /**
     * Y coordinate.
     */
    private float y;
    
    /**
     * Rotation (may be negative).
     */
    private float rot;
    
    /**
     * Whether the old texture fades out during interpolation (otherwise it is drawn fully opaque).
     */
    public boolean interpolation_blending = true;
    
    /** Transition speed. */
    private static final float INTERPOLATION_SPEED = 2.5f;
    
    /**
     * Texture for representing the sprite.
     */
    private TextureRegion new_texture_region;
    
    /**
     * Whether the colour channel of the new texture must not be affected.
     */
    private boolean new_color_fixed;
    
    /**
     * Texture that fades out while an interpolation runs. A request for this texture during an
     * interpolation reverses it.
     */
    private TextureRegion old_texture_region;
    
    private boolean old_color_fixed;
    
    /**
     * Progress of interpolation.
     */
    private float s;
    
    /**
     * Whether an interpolation between textures is active.
     */
    private boolean interpolate;
    
    /**
     * Current region scale value used when switching between the textures of an interpolation.
     */
    private float scale;
    
    // ###########################
    // ############ INIT #########
    // ###########################
    
    /**
     * Initializes the component.
     * @param texture_region Initial texture for the frame.
     * @param scale Texture region scaling.
     */
    public AnimatedComponent(TextureRegion texture_region, float scale) {
        super();
        
        // Set values and texture
        setRegionCentered(texture_region, scale);
        new_texture_region = texture_region;
    }
    
    // ###########################
    // ############ SPRITE #######
    // ###########################
    
    /**
     * Changes the current region size. The current texture is assumed to represent the new texture.
     * @param scale New region scaling scheme.
     */
    public void setRegionScale(float scale) {
        this.scale = scale;
        setRegionCentered(new_texture_region, scale);
    }
    
    /**
     * Sets a new texture for the frame with interpolation. If an in-progress interpolation away from the given texture is active, it will be reversed. Without a previous texture, the texture is set directly.
     * @param texture_region Texture to draw.
     * @param scale Texture scaling.
     * @param color_fixed Whether the colour channels of the new texture are fixed.
     */
    public void setRegionCenteredWithInterpolation(TextureRegion texture_region, float scale, boolean color_fixed) {
        // Reversal only applies while interpolating. Otherwise a request for the previous texture
        // starts a fresh interpolation.
        if ((texture_region == old_texture_region) && interpolate) {
            // Switching back to the old texture reverses the running interpolation
            old_texture_region = new_texture_region;
            old_color_fixed = new_color_fixed;
            new_texture_region = texture_region;
            new_color_fixed = color_fixed;
            // Progress is mirrored, so the remaining time equals the time already spent. For
            // example, s = 0.3 becomes 0.7, and at 2.5 per second 0.12 s are left.
            s = 1f - s;
            this.scale = scale;
        } else {
            // Another texture has been enabled
            old_texture_region = new_texture_region;
            // Outside a reversal, the outgoing texture keeps the component's current fixation
            // setting.
            old_color_fixed = this.color_fixed;
            new_texture_region = texture_region;
            new_color_fixed = color_fixed;
            if (old_texture_region != null) {
                // Activate frame transformation
                interpolate = true;
                s = 0f;
                this.scale = scale;
            } else {
                // There is no previous texture, so avoid interpolation
                setRegionCentered(texture_region, scale);
                old_texture_region = texture_region;
            }
        }
    }
    
    /**
     * Sets a new texture for the frame with interpolation, keeping the current colour-fixation setting. If an in-progress interpolation away from the given texture is active, it will be reversed.
     * @param texture_region Texture to draw.
     * @param scale Texture scaling.
     */
    public void setRegionCenteredWithInterpolation(TextureRegion texture_region, float scale) {
        setRegionCenteredWithInterpolation(texture_region, scale, color_fixed);
    }
    
    /**
     * Sets a new texture for the frame directly and stops any active interpolation.
     * @param texture_region Texture to draw.
     * @param scale Texture scaling.
     */
    public void setRegionCenteredWithoutInterpolation(TextureRegion texture_region, float scale) {
        setRegionCentered(texture_region, scale);
        new_texture_region = texture_region;
        old_texture_region = texture_region;
        interpolate = false;
    }
    
    /**
     * Performs Sprite.setRegion followed by a resizing operation (result: centered region with the assigned scale).
     * @param texture_region Texture to draw.
     * @param scale Texture scaling.
     */
    protected void setRegionCentered(TextureRegion texture_region, float scale) {
        setRegion(texture_region);
        // Size is the region's pixel size divided by scale. For example, a 64x32 region with scale
        // 2 gives 32x16.
        setSize(texture_region.getRegionWidth() / scale, texture_region.getRegionHeight() / scale);
        // The origin is centred so that rotation and scaling act around the middle of the sprite.
        setOrigin(getWidth() / 2f, getHeight() / 2f);
    }
    
    /**
     * Updates the component.
     * @param delta Elapsed time.
     * @param position Object position.
     * @param vx First body vector for transformations (rotated and scaled).
     * @param vy Second body vector for transformations (rotated and scaled).
     * @param rotation Object rotation.
     * @param scale_x Current parent object scaling factor along the x axis.
     * @param scale_y Current parent object scaling factor along the y axis.
     */
    public void update(float delta, Vector2 position, Vector2 vx, Vector2 vy, float rotation, float scale_x, float scale_y) {
        // Place sprite
        x = position.x + transformation[0] * vx.x + transformation[1] * vy.x + animation[0] * vx.x + animation[1] * vy.x;
        // Offsets are expressed along the body axes vx and vy, which already carry the parent's
        // rotation and scale. They are added to the object position.
        y = position.y + transformation[0] * vx.y + transformation[1] * vy.y + animation[0] * vx.y + animation[1] * vy.y;
        rot = transformation[2] + animation[2];
        
        // Negative scales reflect rotation values along the y axis
        if (scale_x < 0f)
            rot *= -1f;
        
        // Set values
        setPosition(x - getOriginX(), y - getOriginY());
        setRotation(rotation + rot);
        if (scale_fixed) {
            // A fixed scale ignores the parent's scale but still follows the parent's rotation.
            setScale(transformation[3], transformation[4]);
        } else {
            setScale(scale_x * transformation[3], scale_y * transformation[4]);
        }
        
        // Update object
        if (interpolate)
            updateInterpolation(delta);
    }
    
    /**
     * Advances the interpolation and finishes it once it is complete.
     * @param delta Elapsed time.
     */
    private void updateInterpolation(float delta) {
        // Update progress
        s += delta * INTERPOLATION_SPEED;
        // s only grows, so completion happens once. Reaching 1 applies the new texture, its
        // fixation setting and the matching colour.
        if (s >= 1f) {
            // Deactivate effect and apply the new texture and colour
            interpolate = false;
            color_fixed = new_color_fixed;
            if (color_fixed) {
                // A fixed colour means white RGB with the preferred alpha. The stored preferred
                // RGB comes back when fixation is lifted.
                setColor(1, 1, 1, preferred_color.a);
            } else {
                setColor(preferred_color.r, preferred_color.g, preferred_color.b, preferred_color.a);
            }
            // draw switches regions back and forth, so the new texture's geometry is restored here
            // for the non-interpolated state.
            setRegionCentered(new_texture_region, scale);
        }
    }
    
    /**
     * Internal variable to back up the current colour of the sprite while drawing an interpolation.
     */
    private static Color color_temp = new Color();
    
    /**
     * If interpolation is active, the old and the new texture are drawn with blended alpha values. Otherwise the sprite is drawn if it is visible.
     * @param sprite_batch Sprite batch reference (must be set after beginning the spriteBatch).
     */
    @Override
    public void draw(Batch sprite_batch) {
        if (interpolate) {
            float new_a;
            
            // Backup color
            color_temp.set(getColor());
            
            // Draw old texture, fading to transparency
            setRegionCentered(old_texture_region, scale);
            // Region sizes may differ, which moves the origin, so the position is recomputed from
            // the centre for each texture.
            setPosition(x - getOriginX(), y - getOriginY());
            if (interpolation_blending) {
                // The old alpha is a(1 - s²) and the new alpha is a·s², so their sum stays a. For
                // example, at s = 0.5 the old texture is at 0.75a and the new one at 0.25a.
                // Without blending, the old texture stays at alpha 1.
                new_a = color_temp.a * (1f - s * s);
            } else {
                new_a = 1f;
            }
            if (old_color_fixed) {
                setColor(1, 1, 1, new_a);
            } else {
                setColor(preferred_color.r, preferred_color.g, preferred_color.b, new_a);
            }
            super.draw(sprite_batch);
            
            // Draw new texture, fading to opaqueness
            setRegionCentered(new_texture_region, scale);
            setPosition(x - getOriginX(), y - getOriginY());
            new_a = color_temp.a * s * s;
            if (new_color_fixed) {
                setColor(1, 1, 1, new_a);
            } else {
                setColor(preferred_color.r, preferred_color.g, preferred_color.b, new_a);
            }
            super.draw(sprite_batch);
            
            // Restore original color
            setColor(color_temp);
        } else {
            if (visible)
                super.draw(sprite_batch);
        }
    }
    
    // ##############################
    // ############ INTERPOLATION ###
    // ##############################
    
    /**
     * Stores the current animation values as the old animation values.
     */
    public void storeAnimation() {
        System.arraycopy(animation, 0, old_animation, 0, animation.length);
    }
    
    /**
     * Resets the current animation values to zero.
     */
    public void resetAnimation() {
        animation[0] = animation[1] = animation[2] = 0f;
    }
    
    /**
     * Instantly finishes an active texture interpolation.
     */
    public void abortInterpolation() {
        if (interpolate) {
            // Setting s to 1 makes updateInterpolation take its completion branch without
            // advancing time.
            s = 1f;
            updateInterpolation(0f);
        }
    }
    
    /**
     * Creates a fading effect between the internal old animation pattern and the current pattern.
     * @param s Progress of the effect.
     */
    public void fade(float s) {
        // Blends linearly in place: s = 0 gives the old values and s = 1 the current ones. For
        // example, old 10, current 0 and s = 0.25 give 7.5. The current values must have been
        // computed for this frame before the call.
        for (int i = 0; i < animation.length; ++i)
            animation[i] = old_animation[i] * (1f - s) + animation[i] * s;
    }
    
    // ##############################
    // ############ MISSCELANEOUS ###
    // ##############################
    
    /**
     * Sets the alpha value of the sprite and, unless color_fixed is true, the colour channels. The given colour is stored as the preferred colour in either case.
     * @param r Red value (ignored if color_fixed is true).
     * @param g Green value (ignored if color_fixed is true).
     * @param b Blue value (ignored if color_fixed is true).
     * @param a Alpha value.
     */
    public void setColorCustom(float r, float g, float b, float a) {
        if (color_fixed) {
            // Preserve color but change alpha channel
            Color current_color = getColor();
            // RGB stays unchanged while fixed, but the requested colour is still stored as
            // preferred for when fixation ends.
            setColor(current_color.r, current_color.g, current_color.b, a);
        } else {
            // Directly set color values
            setColor(r, g, b, a);
        }
        preferred_color.set(r, g, b, a);
    }
    
    /**
     * Sets the alpha value and the colour channels regardless of color_fixed.
     * @param r Red value.
     * @param g Green value.
     * @param b Blue value.
     * @param a Alpha value.
     */
    public void setColorForced(float r, float g, float b, float a) {
        setColor(r, g, b, a);
        preferred_color.set(r, g, b, a);
    }
    
    // #################################
    // ############ AUXILIARY ROUTINES #
    // #################################
    
    /**
     * Shared result of getAbsolutePosition, so consecutive calls invalidate previous results.
     */
    private static Vector2 absolute_position_helper = new Vector2();
    
    /**
     * Computes the absolute position of a point given by an offset from the component's center, taking the component's rotation into account.
     * @param dx Shift on the x axis.
     * @param dy Shift on the y axis.
     * @return Absolute position (shared instance).
     */
    public Vector2 getAbsolutePosition(float dx, float dy) {
        // The offset from the origin to the centre is zero while the origin stays centred. dx and
        // dy are added, the result is rotated with the sprite and then moved to the component
        // position.
        absolute_position_helper.set(-getOriginX() + getWidth() / 2f + dx, -getOriginY() + getHeight() / 2f + dy);
        absolute_position_helper.rotate(getRotation());
        absolute_position_helper.add(x, y);
        
        return absolute_position_helper;
    }
    
}
