/*
 * Holds a group of drawable elements for one z level, each wrapped from a different graphics type
 * by the add overloads. Each frame a subclass's applyTransformationAndUpdate sets the layer alpha
 * and pushes position, rotation, scale, color and time to every element. Then draw renders the
 * elements that are not complete. start and stop switch the elements' stopped flags, and
 * isComplete reports whether every element has finished.
 */
package com.pridavo.paintables.layers;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.pridavo.animatedobject.AnimatedObject;
import com.pridavo.gfx.FadingSprite;
import com.pridavo.gfx.OscillatingSprite;
import com.pridavo.gfx.SpriteTrack;
import com.pridavo.meshsprite.MeshSprite;
import com.pridavo.paintables.behaviors.BehaviorParameters;
import com.pridavo.paintables.elements.AnimatedObjectElement;
import com.pridavo.paintables.elements.Element;
import com.pridavo.paintables.elements.FadingSpriteElement;
import com.pridavo.paintables.elements.MeshSpriteElement;
import com.pridavo.paintables.elements.OscillatingSpriteElement;
import com.pridavo.paintables.elements.ParticleEffectElement;
import com.pridavo.paintables.elements.SpriteElement;
import com.pridavo.paintables.elements.SpriteTrackElement;

public abstract class Layer {
	protected int z;
	/**
	 * Insertion order is the order in which elements are updated and drawn, so an element added
	 * earlier is drawn earlier.
	 */
	protected Array<Element> elements = new Array<Element>();
	/**
	 * Set only by a subclass's applyTransformationAndUpdate; until that runs it stays at the float
	 * default 0, so elements without fixed alpha are drawn fully transparent.
	 */
	protected float alpha;
	/**
	 * When true, draw also renders elements that report complete; isComplete ignores this flag.
	 */
	protected boolean override_complete;

	protected Layer(int z) {
		this.z = z;
	}

	public void setZ(int z) {
		this.z = z;
	}

	public int getZ() {
		return z;
	}

	/**
	 * Elements flagged as manually started are left as they are, so they must be started
	 * elsewhere.
	 */
	public void start() {
		for (int idx = 0; idx < elements.size; idx += 1) {
			Element element = elements.get(idx);
			if (!element.isManuallyStarted())
				element.setStopped(false);
		}
	}

	public void stop() {
		for (int idx = 0; idx < elements.size; idx += 1) {
			Element element = elements.get(idx);
			element.setStopped(true);
		}
	}

	/**
	 * Returns false at the first unfinished element; an empty layer counts as complete.
	 */
	public boolean isComplete() {
		for (int idx = 0; idx < elements.size; idx += 1) {
			Element element = elements.get(idx);
			if (!element.isComplete())
				return false;
		}
		return true;
	}

	public void setOverrideComplete(boolean override) {
		this.override_complete = override;
	}

	public void draw(SpriteBatch sprite_batch) {
		for (int idx = 0; idx < elements.size; idx += 1) {
			Element element = elements.get(idx);
			// Finished elements are skipped unless override_complete is set.
			if (!element.isComplete() || override_complete) {
				element.preDraw();
				// Fixed-alpha elements always draw at 1, ignoring the layer alpha.
				if (element.hasFixedAlpha())
					element.draw(sprite_batch, 1f);
				else
					element.draw(sprite_batch, alpha);
				element.postDraw();
			}
		}
	}

	/**
	 * Receives the parent transform and alpha plus behavior parameters; implementations must set
	 * alpha and update every element.
	 */
	public abstract void applyTransformationAndUpdate(float x, float y, float rotation, float scale, float alpha, BehaviorParameters parameters, float delta);

	/**
	 * Each overload wraps its argument, appends it after the existing elements and returns the
	 * wrapper so the caller can configure it further.
	 */
	public Element add(final AnimatedObject animated_object) {
		final Element element = new AnimatedObjectElement(animated_object);
		elements.add(element);
		return element;
	}

	public Element add(final FadingSprite fading_sprite) {
		final Element element = new FadingSpriteElement(fading_sprite);
		elements.add(element);
		return element;
	}

	public Element add(final MeshSprite mesh_sprite) {
		final Element element = new MeshSpriteElement(mesh_sprite);
		elements.add(element);
		return element;
	}

	public Element add(final OscillatingSprite sprite) {
		final Element element = new OscillatingSpriteElement(sprite);
		elements.add(element);
		return element;
	}

	public Element add(final ParticleEffect particle_effect) {
		final Element element = new ParticleEffectElement(particle_effect);
		elements.add(element);
		return element;
	}

	public Element add(final Sprite sprite) {
		final Element element = new SpriteElement(sprite);
		elements.add(element);
		return element;
	}

	public Element add(final SpriteTrack sprite_track) {
		final Element element = new SpriteTrackElement(sprite_track);
		elements.add(element);
		return element;
	}
}
