package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.collision.Body;
import com.pridavo.gfx.Renderable;
import com.pridavo.meshsprite.MeshSprite;

/**
 * Object that is drawn and animated through a number of sprite components. Subclasses implement the actual animations; this class provides the component handling, fading between animations, scaling and placement helpers.
 */
public abstract class AnimatedObject implements Renderable {
    
    // ##############################
    // ############ OBJECT DATA #####
    // ##############################
    
    /**
     * Components in drawing order.
     */
    protected Array<AnimatedComponent> components = new Array<AnimatedComponent>();
    
    /**
     * Number of components used.
     */
    protected int num_components;
    
    /**
     * Component representing the main body of the object. Used for object placement.
     */
    protected AnimatedComponent body_component;
    
    /**
     * Body x axis vector, scaled and rotated by the current object transformation.
     */
    protected Vector2 component_vx = new Vector2();
    
    /**
     * Body y axis vector, scaled and rotated by the current object transformation.
     */
    protected Vector2 component_vy = new Vector2();
    
    /**
     * Region scaling used for components created from texture regions.
     */
    protected float sprite_scale = 1f;
    
    /**
     * Size of the object.
     */
    protected float size;
    
    // ##############################
    // ############ DYNAMIC DATA ####
    // ##############################
    
    /**
     * Object position.
     */
    protected Vector2 position = new Vector2();;
    
    /**
     * Object rotation in degrees.
     */
    protected float rotation;
    
    /**
     * Scale value.
     */
    protected Vector2 scale = new Vector2(1f, 1f);
    
    /**
     * Values for the current animation of the object. Format: x, y, rot, scale_x, scale_y.
     */
    protected float animation[] = new float[5];
    
    /**
     * Animation values at the start of a fade.
     */
    protected float old_animation[] = new float[5];
    
    /**
     * Whether the component vectors are rotated before the transformation is applied to the position.
     */
    protected boolean apply_animation_rotation_to_translation = true;
    
    // #####################################
    // ############ ANIMATION SMOOTHING ####
    // #####################################
    
    // Constants
    /** Default speed of fading animations. */
    protected final static float DEFAULT_FADE_SPEED = 3;
    
    // Components
    /**
     * Speed of the fading between the old and the new animation.
     */
    protected float fade_speed = DEFAULT_FADE_SPEED;
    
    /**
     * Progress of the fading animation (0: old animation, 1: new animation).
     */
    protected float fade_progress = 1f;
    
    /**
     * Whether a fade is active.
     */
    protected boolean fade;
    
    // Procedural animation
    /**
     * Animation progress.
     */
    protected float progress;
    
    /**
     * Preferred move speed matching the current animation.
     */
    protected float preferred_move_speed;
    
    /**
     * The previous value of preferred_move_speed, which will be stored once a fade starts.
     */
    private float old_preferred_move_speed;
    
    /**
     * Speed of the animation.
     */
    protected float animation_speed = 1f;
    
    /**
     * The preferred color value of the object.
     */
    protected Color color = new Color(1f, 1f, 1f, 1f);
    
    // ##############################
    // ############ INIT ############
    // ##############################
    
    /**
     * Creates an animated object.
     * @param size Object size.
     */
    public AnimatedObject(float size) {
        // Set values
        this.size = size;
        // Scale channels start at 1, both current and old, so an early fade blends from an
        // unscaled state instead of from zero.
        old_animation[3] = old_animation[4] = animation[3] = animation[4] = 1;
    }
    
    /**
     * Adds a component to the components array of this object.
     * @param component Component to add.
     * @return The added component.
     */
    protected AnimatedComponent addComponent(AnimatedComponent component) {
        components.add(component);
        // num_components must always equal components.size, because every loop iterates up to
        // num_components.
        ++num_components;
        return component;
    }
    
    /**
     * Creates a new component and adds it to the component array. The texture is automatically scaled given sprite_scale.
     * @param texture_region Texture to place on the component.
     * @return New component object.
     */
    protected AnimatedComponent addComponent(TextureRegion texture_region) {
        return addComponent(new AnimatedComponent(texture_region, sprite_scale));
    }
    
    /**
     * Removes the specified component from the component array.
     * @param component Component to remove.
     */
    protected void removeComponent(AnimatedComponent component) {
        if (components.removeValue(component, true))
            --num_components;
    }
    
    /**
     * Places the second component directly after the first one in the drawing order. If the second component was not part of the object yet, it is added.
     * @param component_first First component (second component will be positioned directly afterwards).
     * @param component_second Second component.
     */
    protected void setComponentOrder(AnimatedComponent component_first, AnimatedComponent component_second) {
        // The count only grows when the second component was not already present, so moving an
        // existing component keeps the count unchanged.
        if (!components.removeValue(component_second, true))
        {
            // Not previously placed on the array so increment counter
            ++num_components;
        }
        
        // Insert after first component
        int idx_first = components.indexOf(component_first, true);
        components.insert(idx_first + 1, component_second);
    }
    
    /**
     * Activates or deactivates the specified component. Does nothing by default.
     * @param component Component.
     * @param active Whether the component is to be activated.
     */
    protected void setComponentActive(AnimatedComponent component, boolean active) {
        // Do nothing
    }
    
    // ##############################
    // ############ UPDATE ##########
    // ##############################
    
    /**
     * Updates the animation values of the object and its components.
     * @param delta Elapsed time, multiplied by the animation speed.
     */
    protected abstract void updateAnimation(float delta);
    
    /**
     * Updates the animation and the components of the object.
     * @param delta Elapsed time.
     */
    public void update(float delta) {
        float scale_x, scale_y;
        float orig_x, orig_y, orig_rotation;
        
        // During a fade, updateFade overwrites the animation values with a blend. They are reset
        // to neutral here so updateAnimation computes the new pattern from scratch instead of on
        // top of last frame's blend.
        if (fade) {
            // Reset animation variables before the new animation is computed
            for (int i = 0; i < num_components; ++i)
                components.get(i).resetAnimation();
            animation[0] = animation[1] = animation[2] = 0;
            animation[3] = animation[4] = 1;
        }
        
        // The subclass sees time scaled by animation_speed.
        updateAnimation(animation_speed * delta);
        
        // Blending must come after updateAnimation so that it mixes the freshly computed values
        // with the stored old ones.
        if (fade)
            updateFade(delta);
        
        // Perform object update
        orig_x = position.x;
        orig_y = position.y;
        orig_rotation = rotation;
        // The effective scale is the object scale times the animation scale. For example, 2 × 0.5
        // gives 1.
        scale_x = scale.x * animation[3];
        scale_y = scale.y * animation[4];
        rotation += animation[2];
        
        // Negative scales cause a rotation effect
        if (scale_x < 0f)
            rotation *= -1f;
        
        // Affect axes
        component_vx.set(scale_x, 0);
        component_vy.set(0, scale_y);
        // Decides whether applyTransformationToPosition sees rotated or unrotated body axes. The
        // components always receive the rotated axes.
        if (apply_animation_rotation_to_translation) {
            component_vx.rotate(rotation);
            component_vy.rotate(rotation);
            applyTransformationToPosition();
        } else {
            applyTransformationToPosition();
            component_vx.rotate(rotation);
            component_vy.rotate(rotation);
        }
        
        // Affect components
        for (int i = 0; i < num_components; ++i)
            components.get(i).update(delta, position, component_vx, component_vy, rotation, scale_x, scale_y);
        
        // Restore old values
        position.x = orig_x;
        position.y = orig_y;
        rotation = orig_rotation;
    }
    
    /**
     * Draws the object without modifying its values.
     * @param sprite_batch Sprite batch.
     */
    public void draw(SpriteBatch sprite_batch) {
        for (int i = 0; i < num_components; ++i)
            components.get(i).draw(sprite_batch);
    }
    
    /**
     * Draws the object without modifying its values, and takes into account an alpha value.
     * @param sprite_batch Sprite batch.
     * @param alpha Alpha value to multiply the sprites with.
     */
    public void draw(SpriteBatch sprite_batch, float alpha) {
        for (int i = 0; i < num_components; ++i)
            components.get(i).draw(sprite_batch, alpha);
    }
    
    /**
     * Updates and draws the object.
     * @param sprite_batch Sprite batch for drawing.
     * @param delta Elapsed time.
     */
    @Override
    public void render(SpriteBatch sprite_batch, float delta) {
        update(delta);
        draw(sprite_batch);
    }
    
    /**
     * Applies the animation transformation to the object position during an update.
     */
    protected abstract void applyTransformationToPosition();
    
    // ##############################
    // ############ FADING ##########
    // ##############################
    
    /**
     * Advances the fade and blends the old and the current animation values.
     * @param delta Elapsed time.
     */
    protected void updateFade(float delta) {
        // Progress per second is animation_speed × fade_speed. With the default of 3 at speed 1, a
        // fade takes about 0.33 s.
        fade_progress += delta * animation_speed * fade_speed;
        // Clamped to 1 so that the blend weights stay between 0 and 1.
        if ((fade_progress) >= 1) {
            fade = false;
            fade_progress = 1;
        }
        
        // Update array
        for (int i = 0; i < animation.length; ++i)
            animation[i] = old_animation[i] * (1 - fade_progress) + animation[i] * fade_progress;
        for (int i = 0; i < num_components; ++i)
            components.get(i).fade(fade_progress);
    }
    
    /**
     * Starts fading from the current animation to the next one and resets the animation progress.
     */
    protected void startFade() {
        float current_preferred_move_speed;
        
        if (fade) {
            // Applies the current blend to the animation values so the new fade starts from what
            // is being shown right now.
            updateFade(0);
        }
        
        // Read before fade_progress is reset, so it captures the blended speed in effect. The x
        // scale is divided out because getPreferredSpeed multiplies it back in, so scale.x must be
        // nonzero here.
        current_preferred_move_speed = getPreferredSpeed() / scale.x;
        // Starts the new animation from its beginning.
        progress = 0; // It must start from the zero moment
        fade = true;
        fade_progress = 0;
        old_preferred_move_speed = current_preferred_move_speed;
        
        // Store old animation values
        for (int i = 0; i < num_components; ++i)
            components.get(i).storeAnimation();
        // The stored values are the blend applied above, not the raw previous animation.
        System.arraycopy(animation, 0, old_animation, 0, animation.length);
        
        // Reset current animations
        for (int i = 0; i < num_components; ++i)
            components.get(i).resetAnimation();
        // These neutral values are overwritten by the next updateAnimation.
        animation[0] = animation[1] = animation[2] = 0;
        animation[3] = animation[4] = 1;
    }
    
    /**
     * Finishes an active fade and the texture interpolations of all components.
     */
    public void abortFade() {
        if (fade) {
            // A progress of 1 puts the full weight on the current animation, and updateFade then
            // ends the fade.
            fade_progress = 1;
            updateFade(0);
        }
        
        // Erase all interpolation effects
        for (int i = 0; i < num_components; ++i)
            components.get(i).abortInterpolation();
    }
    
    /**
     * Whether a fade is active.
     * @return Whether a fade is active.
     */
    public boolean isFading() {
        return fade;
    }
    
    /**
     * Sets the speed of the fading animation. The value is multiplied with the animation speed.
     * @param speed Fade speed.
     */
    public void setFadeSpeed(float speed) {
        fade_speed = speed;
    }
    
    /**
     * Copies the fade state of another animated object.
     * @param animated_object Object to synchronize with.
     */
    public void syncFadeWith(AnimatedObject animated_object) {
        // Only progress and the old speed are copied. Each object keeps blending with its own
        // stored animation values.
        fade_progress = animated_object.fade_progress;
        fade = animated_object.fade;
        old_preferred_move_speed = animated_object.old_preferred_move_speed;
    }
    
    // #########################
    // ############ TIME #######
    // #########################
    
    /**
     * Randomizes the animation progress.
     */
    public void randomizeAnimationProgress() {
        // A random phase in the range 0 to 1000 keeps several objects from animating in lockstep.
        progress = MathUtils.random(1000f);
    }
    
    // ############################
    // ############ SPEED #########
    // ############################
    
    /**
     * Returns the preferred move speed, blended between the old and the new value during a fade and multiplied by the x scale.
     * @return Preferred move speed.
     */
    public float getPreferredSpeed() {
        // For example, a new speed of 4, an old speed of 2, progress 0.25 and scale 2 give (1 +
        // 1.5) × 2 = 5.
        return (preferred_move_speed * fade_progress + old_preferred_move_speed * (1 - fade_progress)) * scale.x;
    }
    
    // ############################
    // ############ ANIMATION #####
    // ############################
    
    /**
     * Sets the animation speed.
     * @param speed Animation speed.
     */
    public void setAnimationSpeed(float speed) {
        animation_speed = speed;
    }
    
    /**
     * Returns the object's animation speed.
     * @return Animation speed.
     */
    public float getAnimationSpeed() {
        return animation_speed;
    }
    
    // ##########################
    // ############ POSITION & ROTATION #
    // ##########################
    
    /**
     * Changes the position.
     * @param x New x coordinate.
     * @param y New y coordinate.
     */
    public void setPosition(float x, float y) {
        position.set(x, y);
    }
    
    /**
     * Returns position.
     * @return Position.
     */
    public Vector2 getPosition() {
        return position;
    }
    
    /**
     * Returns the x coordinate.
     * @return x coordinate.
     */
    public float getX() {
        return position.x;
    }
    
    /**
     * Returns the y coordinate.
     * @return y coordinate.
     */
    public float getY() {
        return position.y;
    }
    
    /**
     * Changes the object rotation.
     * @param rotation Rotation in degrees.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
    
    /**
     * Returns the object rotation without animation effects.
     * @return Rotation in degrees.
     */
    public float getRotation() {
        return rotation;
    }
    
    /**
     * Returns the rotation of the object including the animated rotation.
     * @return Rotation including animation effects.
     */
    public float getRotationWithAnimation() {
        // During a fade this includes the blended rotation offset.
        return rotation + animation[2];
    }
    
    /**
     * Returns the x coordinate of the body component's origin as of the last update.
     * @return Body x coordinate.
     */
    public float getAbsoluteX() {
        // The sprite position is the lower-left corner, so adding the origin gives the body centre
        // as placed by the last update.
        return body_component.getX() + body_component.getOriginX();
    }
    
    /**
     * Returns the y coordinate of the body component's origin as of the last update.
     * @return Body y coordinate.
     */
    public float getAbsoluteY() {
        return body_component.getY() + body_component.getOriginY();
    }
    
    // ###########################
    // ############ SCALE ########
    // ###########################
    
    /**
     * Changes the scaling value.
     * @param scale Scaling (magnification of the scaled object).
     */
    public void setScale(float scale) {
        this.scale.set(scale, scale);
    }
    
    /**
     * Changes the scaling value.
     * @param scale_x x axis scaling (magnification of the scaled object).
     * @param scale_y y axis scaling (magnification of the scaled object).
     */
    public void setScale(float scale_x, float scale_y) {
        this.scale.set(scale_x, scale_y);
    }
    
    /**
     * Returns the scaling value along the body x axis.
     * @return Scale.
     */
    public float getScaleX() {
        return scale.x;
    }
    
    /**
     * Returns the scaling value along the body y axis.
     * @return Scale.
     */
    public float getScaleY() {
        return scale.y;
    }
    
    // ##############################
    // ############ SIZE ############
    // ##############################
    
    /**
     * Returns the object size.
     * @return Object size.
     */
    public float getSize() {
        return size;
    }
    
    /**
     * Returns the body component's width.
     * @return Body component's width (without any scaling taken into account).
     */
    public float getBodyWidth() {
        return body_component.getWidth();
    }
    
    /**
     * Returns the body component's height.
     * @return Body component's height (without any scaling taken into account).
     */
    public float getBodyHeight() {
        return body_component.getHeight();
    }
    
    // ##############################
    // ############ COLOR ###########
    // ##############################
    
    /**
     * Changes the colour of all components.
     * @param r Red channel if the component's colour is not fixed (ignored otherwise).
     * @param g Green channel if the component's colour is not fixed (ignored otherwise).
     * @param b Blue channel if the component's colour is not fixed (ignored otherwise).
     * @param a Alpha channel.
     */
    public void setColor(float r, float g, float b, float a) {
        for (int i = 0; i < num_components; ++i)
            components.get(i).setColorCustom(r, g, b, a);
        color.set(r, g, b, a);
    }
    
    /**
     * Changes the colour of all components.
     * @param color Object colour (that is, the preferred colour of all components).
     */
    public void setColor(Color color) {
        setColor(color.r, color.g, color.b, color.a);
    }
    
    /**
     * Returns the colour.
     * @return Object color (that is, the preferred color of all components).
     */
    public Color getColor() {
        return color;
    }
    
    // ##############################
    // ############ PLACEATION ######
    // ##############################
    
    /**
     * Places an object on the body component given the hull rotation.
     * @param animated_object Object.
     * @param rotation Hull rotation.
     */
    public void placeOnBody(AnimatedObject animated_object, float rotation) {
        animated_object.setPosition(body_component.getX() + body_component.getOriginX(), body_component.getY() + body_component.getOriginY());
        // The stored rotation excludes animation, so the animated offset is added here.
        animated_object.setRotation(rotation + animation[2]);
    }
    
    /**
     * Places an object on the body component given the hull rotation and scaling.
     * @param animated_object Object.
     * @param rotation Hull rotation.
     */
    public void placeOnBodyIncludingScale(AnimatedObject animated_object, float rotation) {
        placeOnBody(animated_object, rotation);
        // The body component's scale already includes the object's scale and the animation scale,
        // unless it is fixed.
        animated_object.setScale(body_component.getScaleX(), body_component.getScaleY());
    }
    
    /**
     * Places a particle effect on the body component.
     * @param particle_effect Particle effect.
     * @param dx Offset along the x axis.
     * @param dy Offset along the y axis.
     */
    public void placeOnBody(ParticleEffect particle_effect, float dx, float dy) {
        particle_effect.setPosition(body_component.getX() + body_component.getOriginX() + dx, body_component.getY() + body_component.getOriginY() + dy);
    }
    
    /**
     * Places a sprite on the body component.
     * @param sprite Sprite.
     * @param dx Offset along the x axis.
     * @param dy Offset along the y axis.
     */
    public void placeOnBody(Sprite sprite, float dx, float dy) {
        // The sprite's origin is subtracted so that the origin, not the lower-left corner, lands
        // on the target point.
        sprite.setPosition(body_component.getX() + body_component.getOriginX() + dx - sprite.getOriginX(), body_component.getY() + body_component.getOriginY() + dy - sprite.getOriginY());
    }
    
    /**
     * Places a MeshSprite object at the body component's position.
     * @param sprite Sprite.
     * @param dx Offset along the x axis.
     * @param dy Offset along the y axis.
     */
    public void placeOnBody(MeshSprite sprite, float dx, float dy) {
        sprite.setPosition(body_component.getX() + body_component.getOriginX() + dx, body_component.getY() + body_component.getOriginY() + dy);
    }
    
    /**
     * Places a collision body at the body component's position and applies the object's rotation including animation.
     * @param body Collision body.
     * @param dx Offset along the x axis.
     * @param dy Offset along the y axis.
     */
    public void placeOnBody(Body body, float dx, float dy) {
        body.setPosition(body_component.getX() + body_component.getOriginX() + dx, body_component.getY() + body_component.getOriginY() + dy);
        body.setRotation(rotation + animation[2]);
    }
    
}
