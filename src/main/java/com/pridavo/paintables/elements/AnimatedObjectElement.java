/*
 * Adapts an AnimatedObject to Element: transformations and colors go straight to the object, start
 * and stop do nothing, and completion just mirrors the stopped flag. Update advances the animation
 * before reading back its pose.
 */
package com.pridavo.paintables.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.animatedobject.AnimatedObject;

public class AnimatedObjectElement extends Element {
	private AnimatedObject animated_object;
	
	public AnimatedObjectElement(AnimatedObject animated_object) {
		this.animated_object = animated_object;
	}

	public void start() {
		// Do nothing
	}
	
	public void stop() {
		// Do nothing
	}

	public boolean isComplete() {
		return stopped;
	}

	public void update(float delta) {
		animated_object.update(delta);

		// Overwrites the position and rotation that applyTransformation stored, so elements
		// anchored here follow the animated pose; scale keeps the applyTransformation values.
		last_absolute_position.set(animated_object.getAbsoluteX(), animated_object.getAbsoluteY());
		last_absolute_rotation = animated_object.getRotationWithAnimation();
	}

	public void draw(SpriteBatch sprite_batch, float alpha) {
		animated_object.draw(sprite_batch, alpha);
	}

	@Override
	protected void applyAbsoluteTransformation(float absolute_x, float absolute_y, float absolute_rotation, float absolute_scale_x, float absolute_scale_y) {
		animated_object.setPosition(absolute_x, absolute_y);
		animated_object.setRotation(absolute_rotation);
		animated_object.setScale(absolute_scale_x, absolute_scale_y);
	}

	@Override
	protected Color getColor() {
		return animated_object.getColor();
	}

	@Override
	protected void setColor(Color color) {
		animated_object.setColor(color);
	}

}
