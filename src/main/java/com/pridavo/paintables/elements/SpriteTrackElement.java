package com.pridavo.paintables.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.gfx.SpriteTrack;

public class SpriteTrackElement extends Element {

	private SpriteTrack sprite_track;
	
	public SpriteTrackElement(SpriteTrack sprite_track) {
		this.sprite_track = sprite_track;
	}
	
	public void start() {
		// Sprite tracks need to be resplitted when the element is reactivated
		sprite_track.split();
	}
	
	public void stop() {
		// Do nothing
	}

	public boolean isComplete() {
		// Complete only once the track is empty, not when the element is stopped.
		return sprite_track.isEmpty();
	}

	public void update(float delta) {
		sprite_track.update(delta);
	}

	public void draw(SpriteBatch sprite_batch, float alpha) {
		sprite_track.draw(sprite_batch, alpha);
	}

	@Override
	protected void applyAbsoluteTransformation(float absolute_x, float absolute_y, float absolute_rotation, float absolute_scale_x, float absolute_scale_y) {
		// Scale is not passed on; only position and rotation reach the track.
		if (stopped == false) {
			// Once stopped, the sprite track keeps its own motion, so the
			// transformation is only set while the element is running.
			sprite_track.setTransformation(absolute_x, absolute_y, absolute_rotation);
		}
	}

	@Override
	protected Color getColor() {
		// The blended color from preDraw goes to the whole track.
		return sprite_track.getColor();
	}

	@Override
	protected void setColor(Color color) {
		sprite_track.setColor(color);
	}

}
