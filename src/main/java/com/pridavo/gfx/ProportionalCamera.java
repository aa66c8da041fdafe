/*
 * Wraps an OrthographicCamera whose viewport keeps the screen's aspect ratio while showing at
 * least a minimum world width and height, optionally capped by a maximum. In its other mode the
 * viewport scales with the screen's pixel size from a recommended ratio. The size setters and
 * resizeViewport recompute the viewport from the current screen and update the camera. Position,
 * zoom and rotation act on the same camera, and helper methods convert between pixels and world
 * units, report the visible edges and keep the view inside a rectangle. Callers pass the
 * projection on through applyToSpriteBatch or applyToSpriteCache.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Frustum;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class ProportionalCamera{

  /**
   * Sentinel for "no maximum"; the max clamp runs only when the maximum width is below it.
   */
  private static final float NO_MAX_VIEWPORT_SIZE=99999;

  protected OrthographicCamera camera;

  protected float aspect_ratio;

  protected float rotation;

  /**
   * True selects the min/max fitting; false sizes the viewport from the recommended ratio of world
   * units to pixels.
   */
  protected boolean apply_specified_viewport_size=true;
  protected float min_viewport_width;
  protected float min_viewport_height;
  protected float max_viewport_width=NO_MAX_VIEWPORT_SIZE;
  protected float max_viewport_height=NO_MAX_VIEWPORT_SIZE;
  protected float desired_aspect_ratio;

  protected float recommended_screen_size;
  protected float recommended_viewport_size;

  /**
   * While the constructor runs, setMinViewportSize stores aspect_ratio and sizes only the camera
   * viewport. It does not update the camera.
   */
  private boolean initialized=false;
  
  private Vector3 conversion_helper=new Vector3(0,0,0);
  /**
   * Shared scratch vector. It is also the object that pixelToWorldCoordinates(int,int) returns, so
   * that result is overwritten by the next conversion or clamp.
   */
  private Vector2 position_helper=new Vector2(0,0);

  public ProportionalCamera(float min_viewport_width){
    this(min_viewport_width,min_viewport_width);
  }

  public ProportionalCamera(float min_viewport_width,float min_viewport_height){
    this.camera=new OrthographicCamera(min_viewport_width,min_viewport_height);

    setMinViewportSize(min_viewport_width,min_viewport_height);

    initialized=true;
  }

  public void setMinViewportSize(float min_viewport_width,float min_viewport_height){
    this.min_viewport_width=min_viewport_width;
    this.min_viewport_height=min_viewport_height;

    // The desired ratio decides which side stays at its minimum; a 10 by 10 minimum gives a ratio
    // of 1.
    desired_aspect_ratio=min_viewport_width/min_viewport_height;

    float aspect_ratio=(float)(Gdx.graphics.getWidth())/Gdx.graphics.getHeight();

    if(initialized){
      resizeViewport(aspect_ratio);
    }else{
      this.aspect_ratio=aspect_ratio;
      resizeCameraViewport(aspect_ratio);
    }
  }
  public void setMaxViewportSize(float max_viewport_width,float max_viewport_height){
    this.max_viewport_width=max_viewport_width;
    this.max_viewport_height=max_viewport_height;
    
    float aspect_ratio=(float)(Gdx.graphics.getWidth())/Gdx.graphics.getHeight();

    if(initialized){
      resizeViewport(aspect_ratio);
    }else{
      resizeCameraViewport(aspect_ratio);
    }
  }

  public void setRecommendedSize(float viewport_size,float screen_size){
    this.recommended_viewport_size=viewport_size;
    this.recommended_screen_size=screen_size;
  }

  public void setApplyDesiredViewportSize(boolean apply_specified_viewport_size){
    this.apply_specified_viewport_size=apply_specified_viewport_size;
    resizeViewport(this.aspect_ratio);
  }

  private void resizeCameraViewport(float aspect_ratio){
    // The GL viewport is set to the whole back buffer; only the world size changes.
    HdpiUtils.glViewport(0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

    if(apply_specified_viewport_size){

      // A screen narrower than the desired ratio keeps the minimum width and grows the height;
      // otherwise the minimum height is kept and the width grows. Example: a 10 by 10 minimum on
      // 1920x1080 (ratio about 1.78) gives 17.78 by 10, and on 1080x1920 it gives 10 by 17.78.
      if(aspect_ratio<desired_aspect_ratio){
        camera.viewportWidth=min_viewport_width;
        camera.viewportHeight=min_viewport_width/aspect_ratio;
      }else{
        camera.viewportWidth=min_viewport_height*aspect_ratio;
        camera.viewportHeight=min_viewport_height;
      }

      if(max_viewport_width<NO_MAX_VIEWPORT_SIZE){
        float width=Math.min(camera.viewportWidth,max_viewport_width);
        float height=Math.min(camera.viewportHeight,max_viewport_height);
        // When one side is capped, the other is recomputed from the aspect ratio and bounded by
        // its own maximum. Example: a 15 by 15 maximum turns 17.78 by 10 into 15 by 8.44, which is
        // below the minimum height.
        if(width<camera.viewportWidth){
          camera.viewportWidth=width;
          camera.viewportHeight=Math.min(width/aspect_ratio,max_viewport_height);
        }else if(height<camera.viewportHeight){
          camera.viewportWidth=Math.min(height*aspect_ratio,max_viewport_width);
          camera.viewportHeight=height;
        }
      }

    }else{
      // Example: 10 world units per 1000 pixels on a 1920x1080 screen gives 19.2 by 10.8. Both
      // recommended values start at 0, so setRecommendedSize has to be called before this branch
      // is used.
      camera.viewportWidth=recommended_viewport_size*Gdx.graphics.getWidth()/recommended_screen_size;
      camera.viewportHeight=recommended_viewport_size*Gdx.graphics.getHeight()/recommended_screen_size;
    }

  }

  public void resizeViewport(float aspect_ratio){
    this.aspect_ratio=aspect_ratio;

    resizeCameraViewport(aspect_ratio);

    // Updating here refreshes the combined matrix and the frustum for the new size.
    camera.update();
  }

  public float getAspectRatio(){
    return aspect_ratio;
  }

  public void update(){
    camera.update();
  }

  public void updateAndApply(float delta){
    update();
  }

  public void setZoom(float zoom){
    camera.zoom=zoom;
  }
  public float getZoom(){
    return camera.zoom;
  }
  public float getRelativeZoom(){
    return 1.0f;
  }

  /**
   * The position and zoom setters don't update the camera, so the matrices change only after
   * update or another call that updates.
   */
  public void setPosition(float x,float y){
    camera.position.x=x;
    camera.position.y=y;
  }

  public void setPosition(Vector2 p){
    setPosition(p.x,p.y);
  }
  public void movePosition(float dx,float dy){
    camera.position.x+=dx;
    camera.position.y+=dy;
  }

  public void movePosition(Vector2 d){
    movePosition(d.x,d.y);
  }

  public void setRotation(float rotation){
    // camera.rotate is relative, so it rotates by the difference from the stored angle; going from
    // 30 to 45 rotates 15 degrees about z.
    camera.rotate(-this.rotation+rotation,0,0,1);
    camera.update();
    this.rotation=rotation;
  }
  public float getRotation(){
    return this.rotation;
  }

  public float getWidth(){
    return camera.viewportWidth;
  }
  public float getHeight(){
    return camera.viewportHeight;
  }

  public Frustum getFrustum(){
    return this.camera.frustum;
  }

  public void limitPositionToRectangle(Rectangle rectangle){
    position_helper.set(camera.position.x,camera.position.y);
    limitPositionToRectangle(this.position_helper,rectangle);
    camera.position.x=this.position_helper.x;
    camera.position.y=this.position_helper.y;
  }
  protected void limitPositionToRectangle(Vector2 position,Rectangle rectangle){
    // The visible extent is the viewport size times zoom. If it is wider than the rectangle, the
    // view is centred on the rectangle; otherwise the position is clamped so both edges stay
    // inside. Example: a rectangle at x 0 with width 100 and a visible width of 20 keeps x within
    // 10 to 90.
    if(camera.viewportWidth*camera.zoom>rectangle.getWidth()){
      position.x=rectangle.getX()+rectangle.getWidth()/2.0f;
    }else{
      position.x=Math.min(position.x,rectangle.getX()+rectangle.getWidth()-(camera.viewportWidth*camera.zoom)/2);
      position.x=Math.max(position.x,rectangle.getX()+(camera.viewportWidth*camera.zoom)/2);
    }
    if(camera.viewportHeight*camera.zoom>rectangle.getHeight()){
      position.y=rectangle.getY()+rectangle.getHeight()/2.0f;
    }else{
      position.y=Math.min(position.y,rectangle.getY()+rectangle.getHeight()-(camera.viewportHeight*camera.zoom)/2);
      position.y=Math.max(position.y,rectangle.getY()+(camera.viewportHeight*camera.zoom)/2);
    }
  }

  public void pixelToWorldCoordinates(Vector2 position){
    conversion_helper.x=position.x;
    conversion_helper.y=position.y;
    // unproject expects window coordinates with y measured down from the top, and uses the full
    // window as the viewport.
    camera.unproject(conversion_helper);
    position.set(conversion_helper.x,conversion_helper.y);
  }
  public Vector2 pixelToWorldCoordinates(int x,int y){
    conversion_helper.x=x;
    conversion_helper.y=y;
    camera.unproject(conversion_helper);
    position_helper.set(conversion_helper.x,conversion_helper.y);
    return position_helper;
  }
  public void worldToPixelCoordinates(Vector2 position){
    conversion_helper.x=position.x;
    conversion_helper.y=position.y;
    camera.project(conversion_helper);
    position.set(conversion_helper.x,conversion_helper.y);
  }
  public void draggedPixelsToWorldCoordinates(Vector2 diff){
    // Scales a pixel delta into world units in place, without flipping y or applying rotation; a
    // 20-unit viewport over 1000 pixels turns 50 pixels into 1 unit.
    diff.x*=camera.viewportWidth*camera.zoom/Gdx.graphics.getWidth();
    diff.y*=camera.viewportHeight*camera.zoom/Gdx.graphics.getHeight();
  }

  public float pixelsToSize(float pixels){
    float size_x=pixels*(camera.viewportWidth*camera.zoom)/Gdx.graphics.getWidth();
    float size_y=pixels*(camera.viewportHeight*camera.zoom)/Gdx.graphics.getHeight();
    // Takes the smaller of the two per-axis conversions, which differ only when the world units
    // per pixel differ between the axes.
    return Math.min(size_x,size_y);
  }

  public void applyToSpriteBatch(SpriteBatch sprite_batch){
    sprite_batch.setProjectionMatrix(camera.combined);
  }
  public void applyToSpriteCache(SpriteCache sprite_cache){
    sprite_cache.setProjectionMatrix(camera.combined);
  }

  public float getLeftX(){
    return this.camera.position.x-(this.camera.viewportWidth*camera.zoom)/2;
  }

  public float getRightX(){
    return this.camera.position.x+(this.camera.viewportWidth*camera.zoom)/2;
  }

  public float getBottomY(){
    return this.camera.position.y-(this.camera.viewportHeight*camera.zoom)/2;
  }

  public float getTopY(){
    return this.camera.position.y+(this.camera.viewportHeight*camera.zoom)/2;
  }

  public float getX(){
    return this.camera.position.x;
  }

  public float getY(){
    return this.camera.position.y; 
  }
  
  public Matrix4 getCombinedMatrix(){
    return this.camera.combined;
  }
  
  public OrthographicCamera getCamera(){
    return this.camera;
  }
  
}
