/*
 * Base for drawable parts placed relative to a parent transform or to another element.
 * applyTransformation combines the given absolute transform with the relative offset, rotation and
 * scale, stores the result in the last_absolute fields and hands it to the subclass. Anchored
 * elements read those fields instead of the passed transform, so an anchor must be transformed
 * first. applyColor records a tint that preDraw blends in and postDraw undoes around draw.
 */
package com.pridavo.paintables.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public abstract class Element {

	/**
	 * Scratch vector shared by every instance, so applyTransformation allocates nothing; its
	 * contents matter only inside one call.
	 */
	private static Vector2 rotation_helper = new Vector2();

	protected Vector2 relative_position;
	protected float relative_rotation;
	protected float relative_scale_x;
	protected float relative_scale_y;
	protected Element anchor;
	protected boolean fixed_color;
	protected boolean fixed_alpha;
	protected boolean stopped;
	protected boolean manually_started;
	
	/**
	 * Result of the latest applyTransformation, read by elements that use this one as anchor.
	 */
	protected Vector2 last_absolute_position;
	protected float last_absolute_rotation;
	protected float last_absolute_scale_x;
	protected float last_absolute_scale_y;
	protected Color last_color;
	protected float last_color_blend_factor;

	/**
	 * Static: holds the color saved by one element's preDraw until its postDraw, so those two
	 * calls must not interleave between elements.
	 */
	protected static Color original_color = new Color();
	
	public Element() {
		fixed_color = false;
		fixed_alpha = false;
		stopped = true;
		manually_started = false;
		relative_position = new Vector2();
		relative_rotation = 0;
		relative_scale_x = 1;
		relative_scale_y = 1;
		last_absolute_position = new Vector2();
		last_color = new Color();
		last_color_blend_factor = 0;
	}
	
	public Element setRelativePosition(float x, float y) {
		relative_position.set(x, y);
		return this;
	}
	
	public Element setRelativePosition(Vector2 position) {
		relative_position.set(position);
		return this;
	}
	
	public Vector2 getRelativePosition() {
		return relative_position;
	}
	
	public Element setRelativeRotation(float rotation) {
		relative_rotation = rotation;
		return this;
	}
	
	public float getRelativeRotation() {
		return relative_rotation;
	}
	
	public Element setRelativeScale(float scale) {
		relative_scale_x = relative_scale_y = scale;
		return this;
	}
	
	public Element setRelativeScale(float scale_x, float scale_y) {
		relative_scale_x = scale_x;
		relative_scale_y = scale_y;
		return this;
	}
	
	public float getRelativeScaleX() {
		return relative_scale_x;
	}

	public float getRelativeScaleY() {
		return relative_scale_y;
	}

	public Element setAnchor(Element anchor) {
		this.anchor = anchor;
		return this;
	}
	
	public Element setFixedColor(boolean fixed_color) {
		this.fixed_color = fixed_color;
		return this;
	}
	
	public boolean hasFixedColor() {
		return fixed_color;
	}

	public Element setFixedAlpha(boolean fixed_alpha) {
		this.fixed_alpha = fixed_alpha;
		return this;
	}
	
	public boolean hasFixedAlpha() {
		return fixed_alpha;
	}
	
	/**
	 * Calls start or stop before storing the flag, so subclasses still see the previous state
	 * inside them; repeating the current state calls them again.
	 */
	public void setStopped(boolean stopped) {
		if (stopped) {
			stop();
		} else {
			start();
		}
		this.stopped = stopped;
	}
	
	protected abstract void start();
	protected abstract void stop();
	
	public abstract boolean isComplete();
	
	/**
	 * Specifies whether this element is started and stopped manually or
	 * automatically.
	 */
	public Element setManuallyStarted(boolean manually_started) {
		this.manually_started = manually_started;
		return this;
	}
	
	public boolean isManuallyStarted() {
		return manually_started;
	}
	
	public abstract void update(float delta);
	
	/**
	 * Lerp changes the color object that getColor returned in place, e.g. white with last_color
	 * red and factor 0.25 becomes (1, 0.75, 0.75, 1); the unblended value is saved in
	 * original_color first.
	 */
	public void preDraw() {
		if (last_color_blend_factor > 0) {
			Color color = getColor();
			if (color != null) {
				original_color.set(color);
				color.lerp(last_color, last_color_blend_factor);
				setColor(color);
			}
		}
	}

	/**
	 * Restores the color preDraw saved; the same factor and null test decide whether anything was
	 * saved.
	 */
	public void postDraw() {
		if (last_color_blend_factor > 0 && getColor() != null) {
			setColor(original_color);
		}
	}

	public abstract void draw(SpriteBatch sprite_batch, float alpha);
	
	/**
	 * E.g. parent at (10, 0) rotated 90 degrees with relative position (5, 0): the offset rotates
	 * to (0, 5), giving (10, 5); parent scale 2 with relative scale (1, 0.5) gives (2, 1). With an
	 * anchor, only its x scale is used as the uniform scale.
	 */
	public void applyTransformation(float absolute_x, float absolute_y, 
			float absolute_rotation, float absolute_scale) {
		if (anchor != null) {
			absolute_x = anchor.last_absolute_position.x;
			absolute_y = anchor.last_absolute_position.y;
			absolute_rotation = anchor.last_absolute_rotation;
			absolute_scale = anchor.last_absolute_scale_x;
		}

		// Rotate the relative position vector with the object's rotation so the relative
		// position is also rotated with the object. E.g. if the relative position has the
		// same orientation as the object the object will be drawn exactly at the relative
		// position. If the relative position has the opposite orientation of the object
		// (e.g. rotated from (1, 0) to (-1, 0) = 180 degree) the object is also drawn
		// 180 degrees rotated but at relative position.
		rotation_helper.set(relative_position);
		rotation_helper.rotate(absolute_rotation);
		last_absolute_position.set(absolute_x + rotation_helper.x, 
				absolute_y + rotation_helper.y);
		last_absolute_rotation = absolute_rotation + relative_rotation;
		last_absolute_scale_x = absolute_scale * relative_scale_x;
		last_absolute_scale_y = absolute_scale * relative_scale_y;
		applyAbsoluteTransformation(last_absolute_position.x, last_absolute_position.y, 
				last_absolute_rotation, last_absolute_scale_x, last_absolute_scale_y);
	}
	
	protected abstract void applyAbsoluteTransformation(float absolute_x, float absolute_y, 
			float absolute_rotation, float absolute_scale_x, float absolute_scale_y);
	
	/**
	 * A fixed color ignores tints; otherwise the color is copied, and a factor of 0 switches
	 * blending off in preDraw and postDraw.
	 */
	public void applyColor(Color color, float color_blend_factor) {
		if (fixed_color == false) {
			last_color.set(color);
			last_color_blend_factor = color_blend_factor;
		}
	}
			
	protected abstract Color getColor();
	
	protected abstract void setColor(Color color);
}
