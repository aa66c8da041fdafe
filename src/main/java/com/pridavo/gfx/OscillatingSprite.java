/*
 * Pulses a sprite's alpha on a sine wave between a minimum and a maximum. update advances the
 * phase, and draw applies the result by scaling the color's alpha for one draw and then restoring
 * it.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class OscillatingSprite extends AdvancedSprite{

	protected float progress;
	protected float min_alpha;
	protected float diff_alpha=0.5f;
	protected float alpha=1.0f;
	protected float angular_speed=MathUtils.PI2;
	
	public OscillatingSprite(TextureRegion texture_region,float size){
		super(texture_region,size);
	}
	public OscillatingSprite(TextureRegion texture_region){
		super(texture_region);
	}
	
	public void update(float delta){
		progress+=angular_speed*delta;
		// Ranges from min_alpha to min_alpha + 2 * diff_alpha. The defaults of 0 and 0.5 give 0 to
		// 1, with one full cycle per 1 of delta.
		alpha=min_alpha+diff_alpha*(MathUtils.sin(progress)+1);
	}
	
	public void draw(Batch sprite_batch){
		Color color=getColor();
		float old_alpha=color.a;
		color.a*=alpha;
		setColor(color);
		
		super.draw(sprite_batch);
		
		color.a=old_alpha;
		setColor(color);
	}
	
	public void render(SpriteBatch sprite_batch, float delta){
	  update(delta);
	  draw(sprite_batch);
	}
	
	public void setAlpha(float min_alpha,float max_alpha){
		this.min_alpha=min_alpha;
		this.diff_alpha=(max_alpha-min_alpha)/2.0f;
	}
	public float getAlpha(){
		return alpha;
	}
	public void setPeriod(float period){
		// A period of 2 gives an angular speed of pi per unit of delta.
		this.angular_speed=MathUtils.PI2/period;
	}
	public float getPeriod(){
		return angular_speed;
	}
	
}
