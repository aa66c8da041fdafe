package com.pridavo.collision;

import com.pridavo.input.DisplayScale;

/**
 * CircleBody
 * 
 */
public class CircleBody extends Body {
	/** Touch radius, bounding radius plus scaled touch radius increment */
	private float touch_radius;
	/**  Radius increment for touches */
	private float touch_radius_increment;

	/**
	 * Create Body with radius 
	 * 
	 * @param radius - bounding radius
	 * @param touch_radius_increment - increment to the bounding radius for touch bounding
	 */
	public CircleBody(float radius, float touch_radius_increment) {
		 bounding_radius = radius;
		 setTouchRadiusIncrement(touch_radius_increment);
	}
	
	/**
	 * Create Body with radius, touch radius increment equals the radius
	 * 
	 * @param radius - bounding radius
	 */
	public CircleBody(float radius) {
		// The touch increment defaults to the radius. With radius 2 and touch_scale 1, the touch
		// radius is 4.
		this(radius, radius);
	}
	
	@Override
	public boolean isAt(float x, float y) {
		// The comparison is strict, so a point exactly on the rim is outside. collideWith uses >
		// instead, so touching rims there still count as a collision.
		return position.dst(x, y) < bounding_radius;
	}

	@Override
	public boolean isAtWithIncrement(float x, float y, float increment) {		
		return position.dst(x, y) < bounding_radius + increment;
	}
	
	@Override
	public boolean touchAt(float x, float y) {
		return position.dst(x, y) < touch_radius;
	}

	@Override
	public boolean collideWith(Body body) {
		if (enabled && body.enabled) {
			// both bodies are fixed, so there is no collision to calculate
			if (weight <= 0f && body.weight <= 0f) {
				return false;
			}
			// calculate dx, dy to other body
			float dx = position.x - body.position.x;
			float dy = position.y - body.position.y;
			float radius_sum = bounding_radius + body.bounding_radius;
			float distance = (float)Math.sqrt(dx*dx+dy*dy);
			// Coincident centres give no direction to push along, so they are never reported as a
			// collision.
			if (distance > radius_sum || distance == 0f) {	
				return false;
			}
			// at this point collision happens
			// Note: no collision when Body is at exactly the same position, no way to calculate direction
			if (sensor || body.sensor) {
				// if either body is in sensor-mode return immidiately
				return true;
			}			
			// collision Response
			// radius_sum / distance is greater than 1f
			float to_diff = radius_sum / distance - 1f;
			
			// dx * to_diff is the overlap vector pointing from the other body towards this one.
			// For example, radius_sum 3 at distance 2 gives to_diff 0.5, so (2, 0) becomes (1, 0).
			collisionResponse(body, dx * to_diff, dy * to_diff);
			
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Set radius
	 * @param radius - radius 
	 * 
	 * @return this
	 */
	public CircleBody setRadius(float radius) {
		bounding_radius = radius;
		// The touch radius depends on bounding_radius, so it is recomputed with the stored
		// increment.
		setTouchRadiusIncrement(touch_radius_increment);
		return this;
	}

	/**
	 * Set touch radius increment
	 * Default is radius_increment = radius
	 * Touch radius will be bounding_radius + radius_increment * DisplayScale.touch_scale
	 * 
	 * @param radius_increment - new value
	 * 
	 * @return this
	 */
	public CircleBody setTouchRadiusIncrement(float radius_increment) {
		touch_radius_increment = radius_increment;
		// DisplayScale.touch_scale is read only here. A later change to it takes effect only after
		// setRadius or setTouchRadiusIncrement.
		touch_radius = bounding_radius + radius_increment * DisplayScale.touch_scale;
		return this;
	}
}
