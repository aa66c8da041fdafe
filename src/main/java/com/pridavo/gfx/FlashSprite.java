/*
 * Plays a fading flash that also scales and spins while it runs, using the parent's timing and
 * alpha curve. Scale goes linearly from 1 to 1 + flash_scale, which by default shrinks it to 0.
 * Rotation turns away from the last set angle by rotation_speed per unit of progress.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FlashSprite extends FadingSprite{

	private float orig_angle;
	private float rotation_speed=20;
	private float flash_scale=-1;
	
	public FlashSprite(TextureRegion texture_region,float size){
		super(texture_region,size);
	}
	public FlashSprite(TextureRegion texture_region){
		super(texture_region);
	}
	
	public void update(float delta){
		
		if(active){
			progress+=delta*3;
			if(progress<duration){
				float p=progress/duration;
				float scale=1+p*flash_scale;
				setScale(scale);
				// Calls the parent setter directly so that orig_angle keeps the starting angle.
				super.setRotation(orig_angle+progress*rotation_speed);
				if(progress<full_alpha_duration){
				  current_alpha=1.0f;
				}else{
				  current_alpha=1.0f-(progress-full_alpha_duration)/(duration-full_alpha_duration);
				}
			}else{
				progress=duration;
				active=false;
			}
		}
	}
	
	public void setRotation(float angle){
		super.setRotation(angle);
		orig_angle=angle;
	}
	
	public void setRotationSpeed(float speed){
		rotation_speed=speed;
	}
	
	public void setFlashScale(float scale){
		flash_scale=scale;
	}
	
}
