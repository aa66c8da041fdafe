/*
 * Wraps a FadingSprite and, unlike the static sprite elements, forwards start, stop and completion
 * to it, so isComplete follows the sprite rather than the stopped flag. Position goes through
 * setPositionCentered, while rotation, scale and color pass straight through.
 */
package com.pridavo.paintables.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.gfx.FadingSprite;

public class FadingSpriteElement extends Element {

	private FadingSprite fading_sprite;
	
	public FadingSpriteElement(FadingSprite fading_sprite) {
		this.fading_sprite = fading_sprite;
	}

	public void start() {
		fading_sprite.start();
	}
	
	public void stop() {
		fading_sprite.stop();
	}

	public boolean isComplete() {
		return fading_sprite.isComplete();
	}

	public void update(float delta) {
		fading_sprite.update(delta);
	}

	public void draw(SpriteBatch sprite_batch, float alpha) {
		fading_sprite.draw(sprite_batch, alpha);
	}

	@Override
	protected void applyAbsoluteTransformation(float absolute_x, float absolute_y, float absolute_rotation, float absolute_scale_x, float absolute_scale_y) {
		// The absolute point is passed unadjusted to the centered setter, whereas SpriteElement
		// subtracts the origin itself.
		fading_sprite.setPositionCentered(absolute_x, absolute_y);
		fading_sprite.setRotation(absolute_rotation);
		fading_sprite.setScale(absolute_scale_x, absolute_scale_y);
	}
	
	@Override
	protected Color getColor() {
		return fading_sprite.getColor();
	}
	
	@Override
	protected void setColor(Color color) {
		fading_sprite.setColor(color);
	}

}
