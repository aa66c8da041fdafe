package com.pridavo.paintables.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ParticleEffectElement extends Element {
	/**
	 * Seconds after a stop until the element counts as complete even if particles remain.
	 */
	private static final float TIMEOUT = 5f;
	
	private ParticleEffect particle_effect;
	private float complete_timeout;
	
	public ParticleEffectElement(ParticleEffect particle_effect) {
		this.particle_effect = particle_effect;
	}

	public void start() {
		// Reset on every start so a restarted effect gets the full timeout again.
		complete_timeout = TIMEOUT;
		particle_effect.start();
	}
	
	public void stop() {
		// Live particles are allowed to finish instead of being removed.
		particle_effect.allowCompletion();
	}

	public boolean isComplete() {
		// The timeout defaults to 0, so an element never started reports complete.
		return particle_effect.isComplete() || complete_timeout <= 0;
	}

	public void update(float delta) {
		particle_effect.update(delta);
		if (stopped) {
			// Counts down only while stopped. At a delta of 0.016 it runs out after 313 frames.
			complete_timeout -= delta;
		}
	}

	public void draw(SpriteBatch sprite_batch, float alpha) {
		// alpha is not used by particle effects.
		particle_effect.draw(sprite_batch);
	}

	@Override
	protected void applyAbsoluteTransformation(float absolute_x, float absolute_y, float absolute_rotation, float absolute_scale_x, float absolute_scale_y) {
		if (stopped == false) {
			// As soon as the element is stopped the particle effect has it's own
			// motion and the position of the object is of no interest anymore.
			// Hence we only position the particle effect as long as the element
			// is not stopped.
			particle_effect.setPosition(absolute_x, absolute_y);
		}
	}
	
	@Override
	protected Color getColor() {
		// No tint; null makes preDraw skip color blending.
		return null;
	}

	@Override
	protected void setColor(Color color) {
		// Do nothing
	}

}
