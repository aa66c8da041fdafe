/*
 * Wraps a plain libGDX Sprite with no animation of its own: update, start and stop do nothing and
 * isComplete reports only the stopped flag, while transformations and colors are forwarded.
 */
package com.pridavo.paintables.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SpriteElement extends Element {

	private Sprite sprite;
	
	public SpriteElement(Sprite sprite) {
		this.sprite = sprite;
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
		// Do nothing
	}

	public void draw(SpriteBatch sprite_batch, float alpha) {
		sprite.draw(sprite_batch, alpha);
	}

	@Override
	protected void applyAbsoluteTransformation(float absolute_x, float absolute_y, float absolute_rotation, float absolute_scale_x, float absolute_scale_y) {
		// Sprite positions its bottom-left corner, so subtracting the origin puts the rotation and
		// scale origin on the absolute point.
		sprite.setPosition(absolute_x - sprite.getOriginX(), absolute_y - sprite.getOriginY());
		sprite.setRotation(absolute_rotation);
		sprite.setScale(absolute_scale_x, absolute_scale_y);
	}

	@Override
	protected Color getColor() {
		return sprite.getColor();
	}

	@Override
	protected void setColor(Color color) {
		sprite.setColor(color);
	}

}
