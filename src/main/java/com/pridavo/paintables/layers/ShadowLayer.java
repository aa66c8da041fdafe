/*
 * Moves each element like a normal layer but offset diagonally and tinted with the shadow color,
 * so it draws as a shadow.
 */
package com.pridavo.paintables.layers;

import com.pridavo.paintables.behaviors.BehaviorParameters;
import com.pridavo.paintables.elements.Element;

public class ShadowLayer extends Layer {
	/**
	 * Defaults to 0, which puts the shadow exactly under the element until setShadowOffset is
	 * called.
	 */
	protected float shadow_offset;

	public ShadowLayer(int z) {
		super(z);
	}

	public Layer setShadowOffset(float shadow_offset) {
		this.shadow_offset = shadow_offset;
		return this;
	}

	@Override
	public void applyTransformationAndUpdate(float x, float y, float rotation, float scale, float alpha, BehaviorParameters parameters, float delta) {
		this.alpha = alpha * parameters.alpha;
		for (int idx = 0; idx < elements.size; idx += 1) {
			float current_x = x + parameters.offset.x;
			float current_y = y + parameters.offset.y;
			float current_rotation = rotation + parameters.rotation;
			float current_scale = scale * parameters.scale;

			// The offset grows with scale: shadow_offset 4, scale 2 and multiplicator 1.5 subtract
			// 12 from both x and y.
			current_x -= shadow_offset * current_scale * parameters.shadow_offset_multiplicator;
			current_y -= shadow_offset * current_scale * parameters.shadow_offset_multiplicator;

			final Element element = elements.get(idx);
			element.applyTransformation(current_x, current_y, current_rotation, current_scale);
			// Uses the shadow color and blend factor instead of the regular ones.
			element.applyColor(parameters.shadow_color, parameters.shadow_color_blend_factor);
			element.update(delta);
		}
	}
}
