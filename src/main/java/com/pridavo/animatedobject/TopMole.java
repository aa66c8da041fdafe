/*
 * Builds a top-view mole from the quadruped base by loading the "mole" parts, then placing each
 * part at offsets proportional to size, so the layout scales with the requested size. Paired parts
 * share an x offset and mirror their y offset, and most parts are marked color_fixed. It also
 * overrides the front hoof distance factor used when walking.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class TopMole extends TopQuadruped {
	public TopMole(TextureAtlas texture_atlas, float size) {
		super(texture_atlas, size, "mole");
		// With size 100, the front hooves sit at (28.6, ±26.7) and the rear hooves at (-28.6,
		// ±21.1), so the front pair is spread wider.
		hoof1.transformation[0] =  size/3.5f;
		hoof1.transformation[1] =  size/3.75f;
		hoof1.color_fixed = true;
		hoof2.transformation[0] =  size/3.5f;
		hoof2.transformation[1] = -size/3.75f;
		hoof2.color_fixed = true;
		hoof3.transformation[0] = -size/3.5f;
		hoof3.transformation[1] =  size/4.75f;
		hoof3.color_fixed = true;
		hoof4.transformation[0] = -size/3.5f;
		hoof4.transformation[1] = -size/4.75f;
		hoof4.color_fixed = true;
		tongue.transformation[0] = size/1.45f;
		tongue.color_fixed = true;
		nose.transformation[0] = size/1.9f;
		nose.color_fixed = true;
		// The pivot sits half the tail's height in from its right end, centred vertically.
		tail.setOrigin(tail.getWidth()-tail.getHeight()/2f, tail.getHeight()/2f);
		tail.transformation[0] = -size/2.2f;
		tail.color_fixed = true;
		
		eyel1.transformation[0] = size/3.2f;
		eyel1.transformation[1] = +size/8f;
		eyel1.color_fixed = true;
		// The same offsets are also stored in the orig fields, so those fields start equal to the
		// placed position.
		eyel2.transformation[0] = eyel2_orig_x_transformation = size/3.0f;
		eyel2.transformation[1] = eyel2_orig_y_transformation = +size/8f;
		eyel2.color_fixed = true;
		eyer1.transformation[0] = size/3.2f;
		eyer1.transformation[1] = -size/8f;
		eyer1.color_fixed = true;
		eyer2.transformation[0] = eyer2_orig_x_transformation = size/3.0f;
		eyer2.transformation[1] = eyer2_orig_y_transformation = -size/8f;
		eyer2.color_fixed = true;
		eyebrow1.transformation[0] = size/4.75f;
		eyebrow1.transformation[1] = size/7.75f;
		eyebrow1.color_fixed = true;
		eyebrow2.transformation[0] = size/4.75f;
		eyebrow2.transformation[1] = -size/7.75f;
		eyebrow2.transformation[4] = -1f;
		eyebrow2.color_fixed = true;
		
		// The ear pivots mirror each other: half the width above the bottom for ear1, and half the
		// width below the top for ear2.
		ear1.setOrigin(ear1.getWidth()/2, ear1.getWidth()/2);
		ear1.transformation[0] =  size/10.0f;
		ear1.transformation[1] =  size/6.0f;
		ear1.transformation[2] =  10f; 
		ear2.setOrigin(ear2.getWidth()/2, ear2.getHeight()-ear2.getWidth()/2);
		ear2.transformation[0] =  size/10.0f;
		ear2.transformation[1] = -size/6.0f;
		ear2.transformation[2] = -10f; 
		
		hair.transformation[0] = size/9f;
		hair.setOrigin(hair.getWidth()*0.85f, hair.getHeight()/2f);
		hair.color_fixed = true;
	}

	@Override
	protected float getWalkFrontHoofDistanceFactor() {
		return 8f;
	}
}
