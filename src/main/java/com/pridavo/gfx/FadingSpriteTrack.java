/*
 * Draws a sprite track whose alpha ramps up from the oldest step to the newest. The alpha also
 * slides down smoothly as the current position moves away from the last placed step, so brightness
 * doesn't jump when a new step is added.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class FadingSpriteTrack extends SpriteTrack{
 
  /**
   * Holds the largest distance from the current position to the newest step since that step was
   * added. It only grows, so moving back toward the step doesn't brighten the track.
   */
  private float max_distance_to_last_step;
  
	public FadingSpriteTrack(TextureRegion texture_region,float size,int num_steps,float step_interval){
		super(texture_region,size,num_steps,step_interval);
	}

	public void clear(){
		super.clear();
		max_distance_to_last_step=0;
	}
	
	public void draw(SpriteBatch spriteBatch,float parent_alpha){
		parent_alpha*=alpha;
		if(parent_alpha<=0){
			return;
		}
		
		float a_offset=0;
		
		int num_visible=step_positions.size-num_steps_empty;
		float num_steps_divisor=step_positions.size;
		
		Vector2 last_step_position=step_positions.get(current_step_idx);
		float distance_to_last_step=current_position.dst(last_step_position);
		max_distance_to_last_step=Math.max(max_distance_to_last_step,distance_to_last_step);
		// Example: 10 slots, step_interval 2 and distance 1 give 0.05, which is half of one step's
		// 0.1 share.
		a_offset=max_distance_to_last_step/step_interval/num_steps_divisor;
		

		for(int i=0;i<num_visible;i++){
		  
		  // Counts from the slot's place in the whole ring, so with 10 slots the newest step gets
		  // 1 and the oldest step of a full ring gets 0.1.
		  float s=(i+1+num_steps_empty)/num_steps_divisor;

			int step_idx=(current_step_idx+num_steps_empty+i+1)%step_positions.size;

			Vector2 step_position=step_positions.get(step_idx);
			sprite.setPosition(step_position.x,step_position.y);
			sprite.setRotation(angle_offset+step_angles.get(step_idx));
			
			sprite.draw(spriteBatch,parent_alpha*(s-a_offset));
		}
	}

	protected void onStepAdded(int step_idx){
	  max_distance_to_last_step=0;
	}
	
}
