/*
 * Draws a sprite track whose steps fade out one by one over time. Each step keeps its own alpha in
 * step_alpha, indexed like step_positions. onStepAdded sets a step's alpha to 1, and update lowers
 * every visible step by fade_speed times delta. Update also adds the number of steps that reached
 * zero to num_steps_empty, and draw multiplies each step's alpha into the sprite.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

public class AutoHidingSpriteTrack extends SpriteTrack{

  /**
   * Holds one alpha per step slot, with the same length as step_positions; the constructor fills
   * it with zeros.
   */
  private FloatArray step_alpha= new FloatArray();
  private float fade_speed;
  
  public AutoHidingSpriteTrack(TextureRegion texture_region,float size,int num_steps,float step_interval,float fade_speed){
    super(texture_region,size,num_steps,step_interval);

    this.fade_speed=fade_speed;
    
    for(int i=0;i<num_steps;i++){
      step_alpha.add(0);
    }
  }
  public AutoHidingSpriteTrack(TextureRegion texture_region,float size,int num_steps,float step_interval){
    // The default fade speed of 2 makes a fresh step vanish after 0.5 of delta.
    this(texture_region,size,num_steps,step_interval,2);
  }
  
  public void clear(){
    super.clear();

    for(int i=0;i<step_positions.size;i++){
      step_alpha.set(i,0);
    }
  }

  public void draw(SpriteBatch spriteBatch,float parent_alpha){
    parent_alpha*=alpha;
    if(parent_alpha<=0){
      return;
    }

    int num_visible=step_positions.size-num_steps_empty;

    for(int i=0;i<num_visible;i++){

      // Walks the ring from the oldest visible slot up to current_step_idx; with 5 slots, current
      // 2 and 1 empty, it visits 4, 0, 1, 2.
      int step_idx=(current_step_idx+num_steps_empty+i+1)%step_positions.size;

      Vector2 step_position=step_positions.get(step_idx);
      sprite.setPosition(step_position.x,step_position.y);
      sprite.setRotation(angle_offset+step_angles.get(step_idx));

      sprite.draw(spriteBatch,parent_alpha*step_alpha.get(step_idx));
    }
  }
  
  public int update(float delta){
    int removed=0;

    float dalpha=fade_speed*delta;

    int num_visible=step_positions.size-num_steps_empty;
    for(int i=0;i<num_visible;i++){
      int step_idx=(current_step_idx+ num_steps_empty+i+1)%step_positions.size;
      float new_alpha=step_alpha.get(step_idx)-dalpha;
      if(new_alpha<=0){
        removed++;
        new_alpha=0;
      }
      step_alpha.set(step_idx,new_alpha);
    }

    // Steps that reached zero are counted as emptied, and the cap keeps that count within the
    // number of slots. The base update runs afterwards, so it sees the adjusted count.
    num_steps_empty=Math.min(step_positions.size,num_steps_empty+removed);
    return super.update(delta);
  }
  
  protected void onStepAdded(int step_idx){
    step_alpha.set(step_idx,1);
  }

  public void setFadeSpeed(float fade_speed){
    this.fade_speed=fade_speed;
  }
  
}
