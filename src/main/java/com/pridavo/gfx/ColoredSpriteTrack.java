/*
 * Draws a sprite track whose steps are tinted along a linear gradient, from color1 on the oldest
 * visible step to color2 on the newest; the defaults run from red to yellow.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class ColoredSpriteTrack extends SpriteTrack{

  private Color color1=new Color();
  private Color color2=new Color();
  
  public ColoredSpriteTrack(TextureRegion texture_region,float size,int num_steps,float step_interval){
    super(texture_region,size,num_steps,step_interval);

    color1.set(1,0,0,1);
    color2.set(1,1,0,1);
  }

  public void setColor(float r,float g,float b,float a){
    // Sets the base color and both gradient ends, so the gradient becomes one flat color.
    super.setColor(r,g,b,a);
    setColor1(r,g,b,a);
    setColor2(r,g,b,a);
  }
  public void setColor1(float r,float g,float b,float a){
    color1.set(r,g,b,a);
  }
  public void setColor2(float r,float g,float b,float a){
    color2.set(r,g,b,a);
  }

  public void draw(SpriteBatch spriteBatch,float parent_alpha){
    parent_alpha*=alpha;
    if(parent_alpha>0){

      int num_visible=step_positions.size-num_steps_empty;
      // A divisor of at least 1 keeps s finite. With one visible step s is 0, which is pure
      // color1; with five steps s runs 0, 0.25, 0.5, 0.75, 1.
      float num_visible_divisor=Math.max(1,num_visible-1);

      for(int i=0;i<num_visible;i++){

        float s=i/num_visible_divisor;

        int step_idx=(current_step_idx+num_steps_empty+i+1)%step_positions.size;

        Vector2 step_position=step_positions.get(step_idx);
        sprite.setPosition(step_position.x,step_position.y);
        sprite.setRotation(angle_offset+step_angles.get(step_idx));
        // The track alpha goes into the color's alpha, because draw is then called without an
        // alpha argument.
        sprite.setColor(color2.r*s+color1.r*(1-s),color2.g*s+color1.g*(1-s),color2.b*s+color1.b*(1-s),parent_alpha*(color2.a*s+color1.a*(1-s)));

        sprite.draw(spriteBatch);
        
      }

    }
  }
  
}
