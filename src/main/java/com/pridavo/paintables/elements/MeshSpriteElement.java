/*
 * Wraps a MeshSprite: update advances it, transformations and colors are forwarded, and start and
 * stop do nothing, so isComplete reports only the stopped flag.
 */
package com.pridavo.paintables.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.meshsprite.MeshSprite;

public class MeshSpriteElement extends Element {

	private MeshSprite mesh_sprite;
	
	public MeshSpriteElement(MeshSprite mesh_sprite) {
		this.mesh_sprite = mesh_sprite;
	}

	public void start() {
		// Do nothing
	}
	
	public void stop() {
		// Do nothing
	}

	/**
	 * Completion needs no wind-down: it is true exactly when the element is stopped.
	 */
	public boolean isComplete() {
		return stopped;
	}

	public void update(float delta) {
		mesh_sprite.update(delta);
	}

	public void draw(SpriteBatch sprite_batch, float alpha) {
		mesh_sprite.draw(sprite_batch, alpha);
	}

	@Override
	protected void applyAbsoluteTransformation(float absolute_x, float absolute_y, float absolute_rotation, float absolute_scale_x, float absolute_scale_y) {
		// Unlike SpriteElement, the absolute point is passed as is, with no origin offset.
		mesh_sprite.setPosition(absolute_x, absolute_y);
		mesh_sprite.setRotation(absolute_rotation);
		mesh_sprite.setScale(absolute_scale_x, absolute_scale_y);
	}
	
	@Override
	protected Color getColor() {
		return mesh_sprite.getColor();
	}

	@Override
	protected void setColor(Color color) {
		mesh_sprite.setColor(color);
	}

}
