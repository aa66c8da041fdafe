package com.pridavo.collision;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.animatedobject.AnimatedObject;
import com.pridavo.meshsprite.MeshSprite;

/**
 * Generic Body
 * 
 * TODO: Immplement touchHandling for touchable bodies
 * TODO: Implement Collision/Touch for rotated bodies using SAT
 * 
 */
public abstract class Body {
	/** Amount of frames for which the Body is active after a movement, collision or transformation */
	private final static short AWAKE_DURATION = 3; 

	/** Position Vector, origin of body */
	protected Vector2 position = new Vector2();
	
	/** rotation of the body */	
	protected float rotation;
	
	/** if sensor, no collision response is calculated */
	protected boolean sensor = false;
	
	/** Weight of body for collision response between two bodies */ 
	protected float weight = 1.0f;
	
	/** Bounding radius, if circular, radius, else radius of the enclosing circle */
	protected float bounding_radius;
	
	/** Flag, if body can collide */
	protected boolean enabled = true;
	
	/** priority */
	protected float priority;
	
	/** remaining awake durations in frames */
	protected short remaining_awake_duration = 0;
	
	/** payload, data that belongs to this body */
	protected Object payload;
	
	// poor man object pool
	protected static Vector2 helper1 = new Vector2();
	/**
	 * helper1 and helper2 are static, so every Body shares them. A vector returned from
	 * getDirection or getPositionInFront is overwritten by the next call on any Body and must be
	 * used or copied at once.
	 */
	protected static Vector2 helper2 = new Vector2();
	
	/** Collision response factor, how much of a collision is reflected in the collision response */
	protected float collision_response_factor = 1f; 

	/**
	 * If point is in the bounding radius
	 * 
	 * @param x - x position
	 * @param y - y position
	 * 
	 * @return true if point is in bounds, false if not
	 */
	public abstract boolean isAt(float x, float y);
	
	/**
	 * If point is in the bounding radius
	 * 
	 * @param position - position
	 * 
	 * @return true if point is in bounds, false if not
	 */
	public boolean isAt(Vector2 position) {
		return isAt(position.x, position.y);
	}
	
	/**
	 * If point is in the bounding radius + increment
	 * 
	 * @param x - x position
	 * @param y - y position
	 * 
	 * @return true if point is in bounds, false if not
	 */
	public abstract boolean isAtWithIncrement(float x, float y, float increment);
	
	/**
	 * If point is in the bounding radius + increment
	 * 
	 * @param position - position
	 * 
	 * @return true if point is in bounds, false if not
	 */
	public boolean isAtWithIncrement(Vector2 position, float increment){
		return isAtWithIncrement(position.x, position.y, increment);
	}
	
	/**
	 * If point is in touch radius
	 * 
	 * @param x - x position
	 * @param y - y position
	 * 
	 * @return true if point is in bounds, false if not
	 */
	public abstract boolean touchAt(float x, float y);

	/**
	 * If point is in touch radius
	 * 
	 * @param position - position
	 * 
	 * @return true if point is in bounds, false if not
	 */
	public boolean touchAt(Vector2 position) {
		return touchAt(position.x, position.y);
	}
	
	/**
	 * Handle collision between two bodies
	 * 
	 * @param body - other body that is to be checked
	 * 
	 * @return true if collision occurs, else false
	 */
	public abstract boolean collideWith(Body body);
	
	/**
	 * Collision Response by moving both Bodies proportional to both weights
	 * 
	 * @param body - other body
	 * @param dx - x difference from origin to other body
	 * @param dy - y difference from origin to other body
	 */
	protected void collisionResponse(Body body, float dx, float dy) {
		// Only this body's factor scales the push, and the other body's factor is ignored. For
		// example, a factor of 0.5 turns an overlap of (4, 0) into (2, 0).
		dx *= collision_response_factor;
		dy *= collision_response_factor;
		
		// A weight of zero or less marks a body as fixed. The other body's position is written
		// directly, not through setPosition, so its wake() and any setPosition override do not
		// run.
		if (weight <= 0f) {
			// other body only moves, and only if it is not fixed too
			if (body.weight > 0f) {
				body.position.sub(dx, dy);
			}
		} else if (body.weight <= 0f) {
			// this body only moves
			position.add(dx, dy);
			wake();
		} else {
			// both bodies move
			float weight_factor = body.weight / (body.weight + weight);
			position.add(dx * weight_factor, dy * weight_factor);
			weight_factor = 1f - weight_factor;
			body.position.sub(dx * weight_factor, dy * weight_factor);
			wake();
		}
	}
	
	/**
	 * Set absolute Position of Body
	 * 
	 * @param x - x position
	 * @param y - y position
	 * 
	 * @return this
	 */
	public Body setPosition(float x, float y) {
		// Subclasses override this method to keep derived data in step. setTransformation and
		// setPosition(Vector2) route through it so those overrides run.
		position.set(x, y);
		wake();
		return this;
	}

	/**
	 * Set absolute Position of Body
	 * 
	 * @param p - position
	 * 
	 * @return this
	 */
	public Body setPosition(Vector2 p) {
		return setPosition(p.x, p.y);
	}
	
	/**
	 * Move the position of the body by the amount d
	 * 
	 * @param d - amount
	 * 
	 * @return this
	 */
	public Body movePosition(Vector2 d) {
		// This writes position directly rather than calling setPosition, so only wake() runs
		// afterwards. In BodyGroup, wake() also repositions the children.
		position.add(d);
		wake();
		return this;
	}

	/**
	 * Move the position of the body by the amount x, y
	 * 
	 * @param x - amount in x direction
	 * @param y - amount in y direction
	 * 
	 * @return this
	 */
	public Body movePosition(float x, float y) {
		position.add(x, y);
		wake();
		return this;
	}
	
	/**
	 * Move a given amount in the current direction (rotation) 
	 * 
	 * @param d - ammount
	 * 
	 * @return this
	 */
	public Body moveForward(float d) {
		// getDirection returns the shared helper1, so it is consumed here before anything else can
		// overwrite it.
		position.add(getDirection(d));
		wake();
		return this;		
	}
	
	/**
	 * Get position
	 * 
	 * @return position
	 */
	public Vector2 getPosition() {
		// This returns the live vector. Changing it moves the body without waking it.
		return position;
	}
	
	/**
	 * Set rotation of this Body
	 * 
	 * @param rotation - rotation angle in DEG
	 * 
	 * @return this
	 */
	public Body setRotation(float rotation) {
		this.rotation = rotation;
		wake();
		return this;
	}
	
	/**
	 * Get rotation
	 * 
	 * @return rotation
	 */
	public float getRotation() {
		return rotation;
	}
	
	/**
	 * Set transformation
	 * 
	 * @param x x position
	 * @param y y position
	 * @param angle rotation angle in degrees
	 * 
	 * @return this
	 */
	public Body setTransformation(float x, float y, float angle) {
		// Position is set before rotation, and each call wakes the body. A BodyGroup therefore
		// repositions its children twice and ends with both values applied.
		setPosition(x, y);
		setRotation(angle);
		return this;
	}
	
	/**
	 * If body is to be seen as a sensor
	 * sensors do not generate collision responses
	 * 
	 * @param sensor
	 * 
	 * @return this
	 */
	public Body setSensor(boolean sensor) {
		this.sensor = sensor;
		return this;
	}
	
	/**
	 * If body is to be seen as a sensor
	 * sensors do not generate collision responses
	 * 
	 * @return sensor?
	 */
	public boolean isSensor() {
		return sensor;
	}
	
	/**
	 * Wake body
	 * occurs automatically when the body is won movement, collision or transformation
	 */
	public void wake() {
		// Each wake restarts the countdown at AWAKE_DURATION (3), and tick() reduces it.
		remaining_awake_duration = AWAKE_DURATION;
	}
	
	/**
	 * Sleep body
	 */
	public void sleep() {
		remaining_awake_duration = 0;
	}
	
	/**
	 * Should only be called once per frames for each body
	 */
	public void tick() {
		// The counter stops at 0. After a wake, isAwake() stays true for two ticks and turns false
		// on the third: 3, 2, 1, 0.
		if (remaining_awake_duration > 0) {
			--remaining_awake_duration;
		}
	}
	
	/**
	 * Test if body is awake
	 * @return awake?
	 */
	public boolean isAwake() {
		return remaining_awake_duration > 0;
	}
	
	/**
	 * Set Weight of body
	 * high weights move less during collision response
	 * 
	 * @param weight
	 * 
	 * @return this
	 */
	public Body setWeight(float weight) {
		this.weight = weight;
		return this;
	}
	
	/**
	 * Get Weight of this object
	 * @return weight
	 */
	public float getWeight() {
		return weight;
	}
	
	/**
	 * Get bounding radius
	 * used for collision / touch checks
	 * 
	 * @return bounding radius
	 */
	public float getBoundingRadius() {
		return bounding_radius;
	}
	
	/**
	 * Get x position
	 * @return position.x
	 */
	public float getX() {
		return position.x;
	}
	
	/**
	 * Get y value
	 * @return position.y
	 */
	public float getY() {
		return position.y;
	}
	
	/**
	 * Get left
	 * 
	 * @return position.x - bounding radius
	 */
	public float getLeft() {
		// getLeft, getRight, getTop and getBottom describe the axis-aligned square around the
		// bounding circle, not the exact shape.
		return position.x - bounding_radius;
	}
	
	/**
	 * Get right
	 * 
	 * @return position.x + bounding radius
	 */
	public float getRight() {
		return position.x + bounding_radius;
	}
	
	/**
	 * Get top
	 * 
	 * @return position.y + bounding radius
	 */
	public float getTop() {
		return position.y + bounding_radius;
	}
	
	/**
	 * Get bottom
	 * 
	 * @return position.y - bounding radius
	 */
	public float getBottom() {
		return position.y - bounding_radius;
	}
	
	/**
	 * @param priority 
	 * @return this
	 */
	public Body setPriority(float priority) {
		this.priority = priority;
		return this;
	}
	
	/**
	 * @return priority 
	 */
	public float getPriority() {
		return priority;
	}
	
	/**
	 * Set how much of the overlap is resolved during a collision response
	 * 
	 * @param collision_response_factor
	 * @return this
	 */
	public Body setCollisionResponseFactor(float collision_response_factor) {
		this.collision_response_factor = collision_response_factor;
		return this;
	}
    
	/**
	 * @return how much of the overlap is resolved during a collision response
	 */
    public float getCollisionResponseFactor() {
        return collision_response_factor;
    }
    
	/**
	 * Get direction Vector of the Body, based on the rotation and a given length
	 * 
	 * @param length - Length of Vector

	 * @return Directionvector 
	 */
	public Vector2 getDirection(float length) {
		// preset vector with length
		helper1.set(length, 0f);
		// Vector2.rotate takes degrees. For example, length 2 at rotation 90 gives (0, 2).
		helper1.rotate(rotation);
		return helper1;
	}
	
	/**
	 * Get direction Vector of the Body, based on the rotation
	 * 
	 * @return Directionvector 
	 */
	public Vector2 getDirection() {
		return getDirection(1f);
	}	
		
	/**
	 * Get position of target if the body rotates and moves a given distance
	 * 
	 * @param distance - distance projected forward in the direction of the body
	 * 
	 * @return Vector2 with target position
	 */
	public Vector2 getPositionInFront(float distance) {
		// This also overwrites the shared helper1, so the result is lost on the next helper call.
		helper1.set(distance, 0f);
		helper1.rotate(rotation);
		helper1.add(position);
		return helper1;
	}
	
	/**
	 * Get dot value between direction of the body and a target
	 * 
	 * @param p - target
	 * 
	 * @return dot value => -1: other entitity is in exactly opposite direction, 0: orthogonal direction, 1: same direction
	 */
	public float getDotPToPosition(Vector2 p) {
		// Both vectors are unit length, so the result lies in [-1, 1]. If p equals position, nor()
		// leaves a zero vector and the result is 0.
		helper1 = getDirection(1f);
		helper2.set(p);
		helper2.sub(position);
		helper2.nor();
		return helper1.dot(helper2);
	}
	
	/**
	 * Set payload
	 * payload is additional data attached to this body, e.g. if its an enemy, particle or something else
	 * 
	 * @param payload
	 * 
	 * @return this
	 */
	public Body setPayload(Object payload) {
		this.payload = payload;
		return this;
	}
	
	/**
	 * Get payload
	 * 
	 * @return payload
	 */
	public Object getPayload() {
		return payload;
	}
	
	/**
	 * Set whether body should be enabled or not
	 * 
	 * @param enabled
	 * @return this
	 */
	public Body setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}
	
	/**
	 * Return if body is enabled or not
	 * 
	 * @return enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Set transformation of sprite to Body transformation
	 * 
	 * @param sprite
	 */
	public void applyTransformationTo(Sprite sprite) {
		applyTransformationTo(sprite, 0f, 0f, 0f);
	}
	
	/**
	 * Set transformation of sprite to Body transformation, including offset_x, offset_y
	 * 
	 * @param sprite
	 */
	public void applyTransformationTo(Sprite sprite, float offset_x, float offset_y) {
		applyTransformationTo(sprite, offset_x, offset_y, 0f);
	}
	
	/**
	 * Set transformation of sprite to Body transformation, including offset_x, offset_y, offset_rotation
	 * 
	 * @param sprite
	 */
	public void applyTransformationTo(Sprite sprite, float offset_x, float offset_y, float offset_rotation) {
		applyPositionTo(sprite, offset_x, offset_y);
		applyRotationTo(sprite, offset_rotation);
	}

	/**
	 * Set position of sprite to Body position
	 * 
	 * @param sprite
	 */
	public void applyPositionTo(Sprite sprite) {
		applyPositionTo(sprite, 0f, 0f);
	}
	
	/**
	 * Set position of sprite to Body position, including offset_x, offset_y
	 * 
	 * @param sprite
	 */
	public void applyPositionTo(Sprite sprite, float offset_x, float offset_y) {
		// A Sprite is placed by its bottom-left corner. Subtracting the origin puts the sprite's
		// origin on the body position.
		sprite.setPosition(position.x - sprite.getOriginX() + offset_x, position.y - sprite.getOriginY() + offset_y);
	}
	
	/**
	 * Set rotation of sprite to Body rotation
	 * 
	 * @param sprite
	 */
	public void applyRotationTo(Sprite sprite) {
		applyRotationTo(sprite, 0f);
	}
	
	/**
	 * Set rotation of sprite to Body rotation, including offset_rotation
	 * 
	 * @param sprite
	 */
	public void applyRotationTo(Sprite sprite, float offset_rotation) {
		sprite.setRotation(rotation + offset_rotation);
	}
	
	/**
	 * Set transformation of MeshSprite to Body transformation
	 * 
	 * @param mesh_sprite
	 */
	public void applyTransformationTo(MeshSprite mesh_sprite) {
		applyPositionTo(mesh_sprite);
		applyRotationTo(mesh_sprite);
	}
	
	/**
	 * Set transformation of MeshSprite to Body transformation with position offset
	 * 
	 * @param mesh_sprite
	 */
	public void applyTransformationTo(MeshSprite mesh_sprite, float offset_x, float offset_y) {
		applyPositionTo(mesh_sprite, offset_x, offset_y);
		applyRotationTo(mesh_sprite);
	}
	
	/**
	 * Set transformation of MeshSprite to Body transformation with position and rotation offset
	 * 
	 * @param mesh_sprite
	 */
	public void applyTransformationTo(MeshSprite mesh_sprite, float offset_x, float offset_y, float offset_rotation) {
		applyPositionTo(mesh_sprite, offset_x, offset_y);
		applyRotationTo(mesh_sprite, offset_rotation);
	}
	
	/**
	 * Set position of MeshSprite to Body position
	 * 
	 * @param mesh_sprite
	 */
	public void applyPositionTo(MeshSprite mesh_sprite) {
		// Unlike the Sprite overloads, no origin is subtracted here.
		mesh_sprite.setPosition(position.x, position.y);
	}
	
	/**
	 * Set position of MeshSprite to Body position with offset
	 * 
	 * @param mesh_sprite
	 */
	public void applyPositionTo(MeshSprite mesh_sprite, float offset_x, float offset_y) {
		mesh_sprite.setPosition(position.x + offset_x, position.y + offset_y);
	}
	
	/**
	 * Set rotation of MeshSprite to Body rotation
	 * 
	 * @param mesh_sprite
	 */
	public void applyRotationTo(MeshSprite mesh_sprite) {
		mesh_sprite.setRotation(rotation);
	}
	
	/**
	 * Set rotation of MeshSprite to Body rotation with offset
	 * 
	 * @param mesh_sprite
	 */
	public void applyRotationTo(MeshSprite mesh_sprite, float offset_rotation) {
		mesh_sprite.setRotation(rotation + offset_rotation);
	}

	
	/**
	 * Set transformation of animated_object to Body transformation
	 * 
	 * @param animated_object
	 */
	public void applyTransformationTo(AnimatedObject animated_object) {
		applyTransformationTo(animated_object, 0f, 0f, 0f);		
	}
	
	/**
	 * Set transformation of animated_object to Body transformation
	 * 
	 * @param animated_object
	 */
	public void applyTransformationTo(AnimatedObject animated_object, float offset_x, float offset_y) {
		applyTransformationTo(animated_object, offset_x, offset_y, 0f);		
	}
	
	/**
	 * Set transformation of animated_object to Body transformation
	 * 
	 * @param animated_object
	 */
	public void applyTransformationTo(AnimatedObject animated_object, float offset_x, float offset_y, float offset_rotation) {
		applyPositionTo(animated_object, offset_x, offset_y);
		applyRotationTo(animated_object, offset_rotation);
	}
	
	/**
	 * Set position of animated_object to Body position
	 * 
	 * @param animated_object
	 */
	public void applyPositionTo(AnimatedObject animated_object) {
		applyPositionTo(animated_object, 0f, 0f);		
	}
	
	/**
	 * Set position of animated_object to Body position
	 * 
	 * @param animated_object
	 */
	public void applyPositionTo(AnimatedObject animated_object, float offset_x, float offset_y) {
		animated_object.setPosition(position.x + offset_x, position.y + offset_y);		
	}
	
	/**
	 * Set rotation of animated_object to Body rotation
	 * 
	 * @param animated_object
	 */
	public void applyRotationTo(AnimatedObject animated_object) {
		applyRotationTo(animated_object, 0f);		
	}
	
	/**
	 * Set rotation of animated_object to Body rotation
	 * 
	 * @param animated_object
	 */
	public void applyRotationTo(AnimatedObject animated_object, float offset_rotation) {
		animated_object.setRotation(rotation + offset_rotation);		
	}

	/**
	 * Set position of ParticleEffect to Body position
	 * 
	 * @param particle_effect
	 */
	public void applyPositionTo(ParticleEffect particle_effect) {
		applyPositionTo(particle_effect, 0f, 0f);		
	}
	
	/**
	 * Set position of ParticleEffect to Body position
	 * 
	 * @param particle_effect
	 */
	public void applyPositionTo(ParticleEffect particle_effect, float offset_x, float offset_y) {
		particle_effect.setPosition(position.x + offset_x, position.y + offset_y);		
	}
}
