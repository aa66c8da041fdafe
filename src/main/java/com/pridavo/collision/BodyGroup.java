package com.pridavo.collision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.util.MathHelper;

/**
 * BodyGroup 
 * Consists of any number of bodies, which are transformed with the Group
 */
public class BodyGroup extends Body {

	/** Bodies contained in group */
	protected Array<Body> children = new Array<Body>();
	/** Relative positions of children */
	protected Array<Vector2> relative_positions = new Array<Vector2>();
	/** Relative rotations of children */
	protected FloatArray relative_rotations = new FloatArray();
	
	/**
	 * Creates a CircleBody and adds it to the BodyGroup
	 * 
	 * @param radius
	 * @param x
	 * @param y
	 * @param rotation
	 */
	public Body addCircle(float radius, float x, float y, float rotation) {
		// Children are sensors, so their own collideWith never moves them. The group computes one
		// combined response in triggerCollisionResponse.
		CircleBody child = new CircleBody(radius);
		child.setSensor(true);
		children.add(child);
		// The child's absolute position is not set here. It follows the group only after the next
		// wake() or setChildPosition/setChildRotation.
		Vector2 relative_position = new Vector2(x, y);
		relative_positions.add(relative_position);
		relative_rotations.add(rotation);
		// adjust radius
		bounding_radius = Math.max(bounding_radius, relative_position.len() + radius);
		return child;
	}
	
	/**
	 * Remove child
	 * 
	 * @param body
	 */
	public void remove(Body body) {
		// children, relative_positions and relative_rotations are parallel arrays and must be
		// changed at the same index together. indexOf(..., true) compares by identity.
		int idx = children.indexOf(body, true);
		if (idx != -1) {
			children.removeIndex(idx);
			relative_positions.removeIndex(idx);
			relative_rotations.removeIndex(idx);
		}		
	}
	
	/**
	 * Remove all children
	 */
	public void removeAll() {
		children.clear();
		relative_positions.clear();
		relative_rotations.clear();
	}
	
	/**
	 * Get all children
	 * 
	 * @return children
	 */
	public Array<Body> getChildren() {
		return children;
	}
	
	/**
	 * Set position of a child
	 * 
	 * @param body
	 * @param x
	 * @param y
	 */
	public void setChildPosition(Body body, float x, float y) {
		int idx = children.indexOf(body, true);
		if (idx != -1) {
			relative_positions.get(idx).set(x, y);
			updateAbsoluteTransformation(idx);
		}
	}
	
	/**
	 * Get the position of a child
	 * 
	 * @param body
	 * 
	 * @return Vector2 of the relative position
	 */
	public Vector2 getChildPosition(Body body) {
		int idx = children.indexOf(body, true);
		if (idx != -1) {
			// This returns the stored relative vector. Editing it takes effect only at the next
			// wake().
			return relative_positions.get(idx);
		}
		return null;
	}
	
	/**
	 * Set rotation of a child
	 * 
	 * @param body
	 * @param rotation
	 */
	public void setChildRotation(Body body, float rotation) {
		int idx = children.indexOf(body, true);
		if (idx != -1) {
			relative_rotations.set(idx, rotation);
			updateAbsoluteTransformation(idx);
		}
	}
	
	/**
	 * Get rotation of child
	 * 
	 * @param body
	 * 
	 * @return rotation
	 */
	public float getChildRotation(Body body) {
		int idx = children.indexOf(body, true);
		if (idx != -1) {
			return relative_rotations.get(idx);
		}
		// An unknown body gives 0, which cannot be told apart from a real zero rotation.
		return 0f;
	}

	@Override
	public boolean isAt(float x, float y) {
		if (position.dst(x, y) > bounding_radius) {
			return false;
		}
		// check if any child overlaps the point
		for (int idx = 0; idx < children.size; ++idx) {
			if (children.get(idx).isAt(x, y)) {
				return true;
			}
		}
		return false;
	}	
	
	@Override
	public boolean isAtWithIncrement(float x, float y, float increment) {
		if (position.dst(x, y) > bounding_radius + increment ) {
			return false;
		}
		// check if any child overlaps 
		for (int idx = 0; idx < children.size; ++idx) {
			if (children.get(idx).isAtWithIncrement(x, y, increment)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * There is no bounding-radius pre-check here, because a child's touch radius can reach beyond
	 * the group's bounding radius.
	 */
	@Override
	public boolean touchAt(float x, float y) {
		// check if any child overlaps touch bounding
		for (int idx = 0; idx < children.size; ++idx) {
			if (children.get(idx).touchAt(x, y)) {
				return true;
			}
		}
		return false;		
	}

	@Override
	public boolean collideWith(Body body) {
		if (enabled && body.enabled) {
			return collideWithChildren(body).size > 0;
		}
		return false;
	}
	
	/** Collision result array */
	private Array<Body> collision_result = new Array<Body>();
	
	/**
	 * Collide with children
	 * 
	 * @param body
	 * 
	 * @return array with collision pairs
	 */
	public Array<Body> collideWithChildren(Body body) {
		// collision_result is reused by every call on this group. The returned array is
		// overwritten by the next call.
		collision_result.clear();
		for (int idx = 0; idx < children.size; ++idx) {
			Body own_body = children.get(idx);
			if (own_body.enabled) {
				if (body instanceof BodyGroup) {
					Array<Body> child_collision_result = ((BodyGroup)body).collideWithChildren(own_body);
					if (child_collision_result.size != 0) {
						// The other group's array holds pairs [its child, own_body], so even
						// indices are the other group's children.
						for (int result_idx = 0; result_idx < child_collision_result.size; result_idx+=2) {
							Body other_body = child_collision_result.get(result_idx);
							collision_result.add(own_body);
							collision_result.add(other_body);							
						}						
					}
				} else if (own_body.collideWith(body)) {
					collision_result.add(own_body);
					collision_result.add(body);
				}			
			}
		}
		if (collision_result.size > 0) {
			triggerCollisionResponse(collision_result, body);
		}
		return collision_result;
	}
	
	/**
	 * Calculate average forces and trigger collision response
	 * 
	 * @param collision_result - Array with colliding bodies [own_body, other_body, own_body, other_body, ...]
	 * @param body - the body that is colliding with this one
	 */
	private void triggerCollisionResponse(Array<Body> collision_result, Body body) {
		// The response is skipped only when both the group and the colliding body are sensors.
		if (sensor && body.isSensor()) {
			return;
		}
		if (collision_result.size == 0) {
			return;
		}
		
		// number of colliding pairs
		float force_factor = collision_result.size / 2f;
		Body own_body, other_body;
		float total_x = 0f, total_y = 0f;
		for (int idx = 0; idx < collision_result.size; idx += 2) {
			own_body = collision_result.get(idx);
			other_body = collision_result.get(idx + 1);
			float child_dx = own_body.position.x - other_body.position.x;
			float child_dy = own_body.position.y - other_body.position.y;
			float radius_sum = own_body.bounding_radius + other_body.bounding_radius;
			float distance = (float)Math.sqrt(child_dx*child_dx + child_dy*child_dy);
			// This is the overlap depth. For example, radii 2 and 1 at distance 2 give 1.
			float length = radius_sum - distance;
			// Case distance == 0 handled (length >= radius_sum)
			if (length > 0f) {
				Vector2 response;
				// When the colliding body is not a group's child, the push direction is taken from
				// the group's own position instead of the child's.
				if (body != other_body) {
					// Direction between child and other body
					// 'length' indicates how far they are overlapping
					response = MathHelper.getDirectionVector(other_body.position, own_body.position, length);
				} else {
					response = MathHelper.getDirectionVector(other_body.position, position, length);
				}
				// Sum up forces
				// Note: Forces cancel out each other when colliding in line with a border-childs,
				//       => application of one large force might be more suitable
				total_x += response.x;
				total_y += response.y;
			}			
		}
		collisionResponse(body, total_x / force_factor, total_y / force_factor);
	}	
	
	@Override
	public void wake() {
		// The counter is reset first, then every child is moved. Each child's setPosition and
		// setRotation wakes that child too.
		super.wake();
		updateAbsoluteTransformations();
	}
	
	/**
	 * Update absolute transformations of all bodies to fit the BodyGroup transformation
	 */
	private void updateAbsoluteTransformations() {
		for (int idx = 0; idx < children.size; ++idx) {
			updateAbsoluteTransformation(idx);
		}
	}
	
	/**
	 * Transform relative position and rotation based on the BodyGroup
	 * 
	 * @param idx - index of child
	 */
	private void updateAbsoluteTransformation(int idx) {
		Body body = children.get(idx);
		helper1.set(relative_positions.get(idx));
		// The relative offset is rotated by the group rotation and then translated. For example,
		// (1, 0) at rotation 90 with the group at (5, 5) gives (5, 6).
		helper1.rotate(rotation);
		helper1.add(position);
		body.setPosition(helper1);
		body.setRotation(rotation + relative_rotations.get(idx));
	}
}
