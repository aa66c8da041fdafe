/*
 * Plays a one-shot fade of a sprite. start activates it and resets progress, update advances
 * progress and derives current_alpha from it, and draw renders only while the sprite is active.
 * Alpha stays at 1 until full_alpha_duration, then falls linearly to 0 at duration; at that point
 * the sprite deactivates and counts as complete.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class FadingSprite extends AdvancedSprite{

  protected boolean active=false;
  protected float progress;
  protected float general_alpha=1;
  protected float current_alpha=1;
  protected float duration=1;
  protected float full_alpha_duration=0;
  protected boolean random_rotation=false;
  
	public FadingSprite(TextureRegion texture_region,float size){
		super(texture_region,size);
	}
	public FadingSprite(TextureRegion texture_region){
		super(texture_region);
	}
	
	public void update(float delta){
		
		if(active){
			// Progress advances three times faster than delta, so a duration of 1 ends after about
			// 0.33 of delta.
			progress+=delta*3;
			if(progress<duration){
        if(progress<full_alpha_duration){
          current_alpha=1.0f;
        }else{
          // Example: duration 1, full_alpha_duration 0.4 and progress 0.7 give 1 - 0.3/0.6 = 0.5.
          current_alpha=1.0f-(progress-full_alpha_duration)/(duration-full_alpha_duration);
        }
			}else{
				progress=duration;
				active=false;
			}
		}
	}
	
	public void draw(Batch sprite_batch,float parent_alpha){
		parent_alpha*=current_alpha*general_alpha;
		if(active && parent_alpha>0){
			
			Color color=getColor();
			// The color's alpha is scaled only for this draw and then restored, so the fade never
			// builds up in the sprite's own color.
			float old_alpha=color.a;
			color.a*=parent_alpha;
			setColor(color);
			
			super.draw(sprite_batch);
			
			color.a=old_alpha;
			setColor(color);
		}
	}

	public void render(SpriteBatch sprite_batch, float delta){
	  update(delta);
	  draw(sprite_batch);
	}	
	
	public void start(){
    active=true;
    progress=0;
    if(random_rotation){
    	// A new rotation is picked at each start, from 0 up to 360 degrees.
    	setRotation(MathUtils.random(360.0f));
    }
	}
	public void stop(){
	  active=false;
	}

  public void setDuration(float duration){
    this.duration=duration;
    full_alpha_duration=0;
  }
  public void setDuration(float duration,float full_alpha_duration){
    // Duration is raised to at least the full-alpha span.
    this.duration=Math.max(duration,full_alpha_duration);
    this.full_alpha_duration=full_alpha_duration;
  }
  public float getDuration(){
    return duration;
  }
  public float getFullAlphaDuration(){
    return full_alpha_duration;
  }
	public void setRandomRotation(boolean random){
		random_rotation=random;
	}
	public float getProgressPercent(){
    if(!active){
      return 1.0f;
    }else{
      // Returns the fraction of the fade completed; an inactive sprite reports 1.
      return progress/duration;
    }
	}
	public boolean isComplete(){
		return (!active);
	}
	
  public void setAlpha(float alpha) {
    general_alpha=alpha;
  }
	
}
