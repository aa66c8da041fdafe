package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.util.MathHelper;

/**
 * A series of sprites drawn along the path of a moving position.
 */
public class SpriteTrack implements Renderable{

    /**
     * sprite handle
     */
    protected Sprite   sprite;

    /**
     * current location of the track
     */
    protected Vector2  current_position = new Vector2();

    /**
     * current angle of the track
     */
    protected float    current_angle;

    /**
     * array with all the step positions
     */
    protected Array<Vector2> step_positions = new Array<Vector2>();

    /**
     * array with all the step angles
     */
    protected FloatArray step_angles = new FloatArray();

    /**
     * current step index
     */
    protected int      current_step_idx = 0;

    /**
     * number of empty steps
     */
    protected int      num_steps_empty = 0;

    /**
     * the interval between each step
     */
    protected float    step_interval = 1.0f;

    /**
     * angle offset at which the steps will be rendered relative to their actual angle
     */
    protected float    angle_offset = 0.0f;

    /**
     * the alpha of the steps
     */
    protected float    alpha = 1.0f;

    /**
     * A random offset by which the steps may vary from their actual position.
     */
    protected float random_position_offset;

    /**
     * A random offset by which the steps angle may vary from their actual angle.
     */
    protected float random_angle_offset;

    /**
     * rotation speed of the angle offset
     */
    protected float    rotation_speed;

    /**
     * defines whether a new set of steps should be split off
     */
    protected boolean  split_triggered;

    /**
     * Creates a sprite track.
     * @param texture_region a texture to render as every single track part
     * @param size the size of every track part
     * @param num_steps the number of step the track consists of
     * @param step_interval the distance between two steps
     */
    public SpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval){
        this.step_interval = step_interval;
        sprite = new Sprite(texture_region);
        setSize(size);
        // The ring size is fixed here. Since update reads slot current_step_idx, num_steps must be
        // at least 1.
        for(int i = 0; i < num_steps; ++i){
            step_positions.add(new Vector2(0.0f, 0.0f));
            step_angles.add(0.0f);
        }
        num_steps_empty = num_steps;
    }

    /**
     * Sets the size of the track
     * @param size the size of the track
     */
    public void setSize(float size){
        sprite.setSize(size, size);
        // A centered origin makes rotation pivot on the step's middle and lets setPosition center
        // the sprite.
        sprite.setOrigin(sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f);
    }

    /**
     * Sets the color of the track
     * @param r red
     * @param g green
     * @param b blue
     * @param a alpha
     */
    public void setColor(float r, float g, float b, float a){
        sprite.setColor(r, g, b, a);
    }

    /**
     * Sets the color of the track
     * @param color the color
     */
    public void setColor(Color color){
        sprite.setColor(color);
    }

    /**
     * Gets the color of the track
     * @return color the color
     */
    public Color getColor(){
        return sprite.getColor();
    }

    /**
     * Sets the alpha for all sprites.
     * @param alpha Alpha
     */
    public void setAlpha(float alpha){
        this.alpha = alpha;
    }

    /**
     * Sets the position of the last part of the track.
     * @param position coordinates
     */
    public void setPosition(Vector2 position){
        this.setPosition(position.x, position.y);
    }

    /**
     * Sets the position of the last part of the track.
     * @param x coordinate
     * @param y coordinate
     */
    public void setPosition(float x, float y){
        if(random_position_offset > 0){
            // Jitter is drawn anew on every call, so each step is placed independently within the
            // radius.
            Vector2 offset = MathHelper.getDirectionVector(MathUtils.random(360.0f), MathUtils.random(random_position_offset));
            x += offset.x;
            y += offset.y;
        }
        // The sprite's corner is stored so that the centered origin lands on (x, y). The offset
        // uses the size at call time, so setSize must come before positioning.
        this.current_position.set(x - sprite.getOriginX(), y - sprite.getOriginY());
    }

    /**
     * Sets the position of the last part of the track and its angle
     * @param position the position
     * @param angle the angle in degrees of the steps
     */
    public void setTransformation(Vector2 position, float angle){
        setTransformation(position.x, position.y, angle);
    }

    /**
     * Sets the position of the last part of the track and its angle
     * @param x coordinate
     * @param y coordinate
     * @param angle the angle in degrees of the steps
     */
    public void setTransformation(float x, float y, float angle){
        setPosition(x, y);
        this.current_angle = angle;
    }

    /**
     * Sets the rotation offset at which the track will be rendered relative to its actual angle.
     * @param offset rotation offset in degrees
     */
    public void setAngleOffset(float offset){
        this.angle_offset = offset;
    }

    /**
     * Returns the rotation offset at which the track will be rendered relative to its actual angle.
     * @return rotation offset in degrees
     */
    public float getAngleOffset() {
        return this.angle_offset;
    }

    /**
     * Sets the random offset by which the steps may vary from their actual position.
     * @param offset maximum random offset, in any direction
     */
    public void setRandomPositionOffset(float offset) {
        this.random_position_offset = offset;
    }

    /**
     * Sets the random offset by which the steps angle may vary from their actual angle.
     * @param offset maximum random angle
     */
    public void setRandomAngleOffset(float offset) {
        this.random_angle_offset = offset;
    }

    /**
     * Sets the angle offset rotation speed.
     * @param speed speed in degrees/s
     */
    public void setRotationSpeed(float speed){
        this.rotation_speed = speed;
    }

    /**
     * Triggers a new set on the next update.
     */
    public void split(){
        this.split_triggered = true;
    }

    /**
     * Removes all sections from the current set of steps by overwriting them all with the current position. Also enables adding a new set.
     */
    public void clear(){
        for(int i = 0; i < step_positions.size; ++i){
            // All slots take the current position so a later interpolation cannot start from an
            // old point. Marking every slot empty makes the next update place a single step.
            step_positions.get(i).set(current_position);
            step_angles.set(i, 0.0f);
        }
        current_step_idx = 0;
        num_steps_empty = step_positions.size;
        split_triggered = false;
    }

    @Override
    public void render(SpriteBatch sprite_batch, float delta){
        // Updating first lets steps added in this frame be drawn in the same frame.
        update(delta);
        draw(sprite_batch);
    }

    /**
     * Draws the track.
     * @param sprite_batch sprite batch for rendering
     */
    public void draw(SpriteBatch sprite_batch){
        draw(sprite_batch, 1.0f);
    }

    /**
     * Draws the track.
     * @param sprite_batch sprite batch for rendering
     * @param alpha alpha multiplier
     */
    public void draw(SpriteBatch sprite_batch, float alpha){
        // Both alpha factors multiply. Nothing is drawn once the product is zero or negative.
        alpha *= this.alpha;
        if(alpha > 0.0f){
            final int num_visible = step_positions.size - num_steps_empty;
            for(int i = 0; i < num_visible; ++i){
                // Slots form a ring in which current_step_idx holds the newest step. Starting one
                // past it and skipping the empty slots draws the steps from oldest to newest. For
                // example, with 5 slots, current_step_idx 2 and none empty, the order is 3, 4, 0,
                // 1, 2.
                final int step_idx = (current_step_idx + num_steps_empty + i + 1) % step_positions.size;
                final Vector2 p = step_positions.get(step_idx);
                sprite.setPosition(p.x, p.y);
                sprite.setRotation(angle_offset + step_angles.get(step_idx));
                sprite.draw(sprite_batch, alpha);
            }
        }
    }

    /**
     * the last position
     */
    private static Vector2 last_position = new Vector2();

    /**
     * Updates the track. Adds new steps if the interval has been exceeded.
     * @param delta elapsed time
     * @return the number of new steps added by the update
     */
    public int update(float delta){
        // The offset accumulates without wrapping and is added to each step's angle at draw time.
        angle_offset += rotation_speed * delta;
        int num_new_steps = 0;
        // The position is copied rather than referenced because addStep overwrites slots. With a
        // full ring, the last added step lands in this very slot.
        last_position.set(step_positions.get(current_step_idx));
        final float last_angle = step_angles.get(current_step_idx);
        final float d = last_position.dst(current_position);
        // An empty track or a requested split places one step at the current position. It does not
        // interpolate from a stale or unrelated previous step.
        if(d > step_interval || split_triggered){
            if(num_steps_empty != step_positions.size && !split_triggered){
                // The gap is filled with steps exactly step_interval apart, starting from the last
                // step. The leftover distance carries into the next update, which measures from
                // the newest step again. For example, interval 1 and d 3.5 give steps at s =
                // 1/3.5, 2/3.5 and 3/3.5. The count is capped at the ring size, because more steps
                // would overwrite ones placed in this same loop.
                num_new_steps = Math.min(step_positions.size, MathUtils.floor(d / step_interval));
                for(int i = 1; i <= num_new_steps; ++i){
                    final float s = i * step_interval / d;
                    final Vector2 p = MathHelper.interpolatePosition(last_position, current_position, s);
                    addStep(p.x, p.y, MathHelper.interpolateAngle(last_angle, current_angle, s));
                }
            }
            else{
                addStep(current_position.x, current_position.y, current_angle);
                num_new_steps = 1;
                split_triggered = false;
            }
        }
        return num_new_steps;
    }

    /**
     * Adds a new step. Increases the current step index (or moves to the beginning).
     * @param x coordinate
     * @param y coordinate
     * @param angle in degrees of the step
     */
    private void addStep(float x, float y, float angle){
        // Uniform jitter in [-random_angle_offset, +random_angle_offset] degrees is applied to
        // each step separately.
        angle += MathUtils.random(-random_angle_offset, +random_angle_offset);
        // This is the first step after the track was empty. Writing restarts at slot 1 (slot 0 in a
        // one-slot ring), and only that one slot counts as filled.
        if(num_steps_empty == step_positions.size){
            current_step_idx = 1 % step_positions.size;
            num_steps_empty = Math.max(0, step_positions.size - 1);
        }
        else{
            // The ring advances here. Once every slot is filled, the oldest step is overwritten.
            current_step_idx = (current_step_idx + 1) % step_positions.size;
            num_steps_empty = Math.max(0, num_steps_empty - 1);
        }
        step_positions.get(current_step_idx).set(x, y);
        step_angles.set(current_step_idx, angle);
        onStepAdded(current_step_idx);
    }

    /**
     * Called when a step has been added in {@link #update(float)}.
     * @param step_idx The index of the step that was added.
     */
    protected void onStepAdded(int step_idx) {
    }

    /**
     * Returns whether all steps are empty.
     * @return true if the track has no steps
     */
    public boolean isEmpty(){
        return num_steps_empty == step_positions.size;
    }
}
