/*
 * Wraps an OscillatingSprite: update advances it, transformations and colors are forwarded, and
 * start and stop do nothing, so isComplete reports only the stopped flag.
 */
package com.pridavo.paintables.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.gfx.OscillatingSprite;

public class OscillatingSpriteElement extends Element {

	private OscillatingSprite sprite;
	
	public OscillatingSpriteElement(OscillatingSprite sprite) {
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
		sprite.update(delta);
	}

	public void draw(SpriteBatch sprite_batch, float alpha) {
		sprite.draw(sprite_batch, alpha);
	}

	@Override
	protected void applyAbsoluteTransformation(float absolute_x, float absolute_y, float absolute_rotation, float absolute_scale_x, float absolute_scale_y) {
		// Shifts by the origin so the origin lands on the absolute point, e.g. origin (16, 16) and
		// point (100, 50) give (84, 34).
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
