/*
 * Places each element at the parent transform shifted, rotated and scaled by the behavior
 * parameters, tinted with the regular color, then advances it by delta.
 */
package com.pridavo.paintables.layers;

import com.pridavo.paintables.behaviors.BehaviorParameters;
import com.pridavo.paintables.elements.Element;

public class NormalLayer extends Layer {

	public NormalLayer(int z) {
		super(z);
	}

	@Override
	public void applyTransformationAndUpdate(float x, float y, float rotation, float scale, float alpha, BehaviorParameters parameters, float delta) {
		// Alphas multiply, e.g. 0.5 from the parent and parameters.alpha 0.8 give a layer alpha of
		// 0.4.
		this.alpha = alpha * parameters.alpha;
		for (int idx = 0; idx < elements.size; idx += 1) {
			float current_x = x + parameters.offset.x;
			float current_y = y + parameters.offset.y;
			float current_rotation = rotation + parameters.rotation;
			float current_scale = scale * parameters.scale;

			final Element element = elements.get(idx);
			element.applyTransformation(current_x, current_y, current_rotation, current_scale);
			element.applyColor(parameters.color, parameters.color_blend_factor);
			element.update(delta);
		}
	}
}
