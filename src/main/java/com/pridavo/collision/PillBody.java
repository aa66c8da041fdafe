package com.pridavo.collision;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

/**
 * PillBody
 * Collision Body consisting of two half circles and a rectangle connecting them
 * 
 */
public class PillBody extends Body {
	/** Top location of a pill */
	private Vector2 position1 = new Vector2();
	/** Bottom Position of a pill */
	private Vector2 position2 = new Vector2();
	/** Unit vectors describing the coordinate system of a pill, vx, vy */
	private Vector2 vx = new Vector2(1f, 0f), vy = new Vector2(0f, 1f);
	/** radius of half circles */
	private float circle_radius;
	/** length from the center point of the pill to each center point of the half circles */
	private float center_length;

	/**
	 * Creates a Pill Body with a given width and height
	 * 
	 * @param width - width of the pill
	 * @param height - height of the pill
	 */
	public PillBody(float width, float height) {
		circle_radius = width / 2f;
		// For example, width 2 and height 6 give circle_radius 1, center_length 2 and
		// bounding_radius 3.
		center_length = height / 2f - circle_radius;
		// A height at or below the width clamps center_length to 0, which leaves a single circle.
		if (center_length < 0f) {
			// two circles
			center_length = 0f;
		}
		bounding_radius = center_length + circle_radius;
		priority = bounding_radius;
		// TODO: implement touchable
	}
	
	@Override
	public boolean isAt(float x, float y) {
		if (position.dst(x, y) > bounding_radius) {
			return false;
		}
		// check if point is inside both circles or in rectangle
		helper1.set(x, y);
		helper1.sub(position);
		// Dotting with the unit axes gives the point's distance from the centre along the pill's
		// local x and y.
		float dx = Math.abs(vx.dot(helper1));
		float dy = Math.abs(vy.dot(helper1));
		if (dx < circle_radius && dy < center_length) {
			return true;
		}
		if (position1.dst(x, y) < circle_radius) {
			return true;
		}
		if (position2.dst(x, y) < circle_radius) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isAtWithIncrement(float x, float y, float increment) {
		Gdx.app.log("PillBody", "isAtWithIncrement not implemented");
		return isAt(x, y);
	}
	
	@Override
	public boolean touchAt(float x, float y) {
		Gdx.app.log("PillBody", "touchAt not implemented");
		return isAt(x, y);
	}	

	@Override
	public boolean collideWith(Body body) {
		if (enabled && body.enabled) {
			if (weight <= 0f && body.weight <= 0f) {
				return false;
			}			
			float dx = position.x - body.position.x;
			float dy = position.y - body.position.y;
			float radius_sum = bounding_radius + body.bounding_radius;
			float distance = (float)Math.sqrt(dx*dx+dy*dy);			
			if (distance > radius_sum || distance == 0f) {
				return false;
			}
			// From here on only the end circles' radius is used, not the whole bounding radius.
			radius_sum = circle_radius + body.bounding_radius;
			// check whether intersection is caused by the rectangular or circular part		
			helper1.set(-dx, -dy);
			dx = vx.dot(helper1);
			dy = vy.dot(helper1);
			// both circle and rectangular part are touched, but treat only rectangular case
			if (Math.abs(dy) < center_length) {
				// This is the overlap across the side. For example, circle_radius 1, other radius
				// 1 and local x 1.5 give 0.5.
				distance = radius_sum - Math.abs(dx);			
				if (distance > 0) {
					// The sign sends the push away from the other body. At local x 0, signum is 0,
					// so a collision is reported without any push.
					distance *= Math.signum(dx);
					if (!sensor && !body.sensor) {
						collisionResponse(body, -vx.x * distance, -vx.y * distance);
					}
					return true;
				}
				return false;
			}
			// check the circular parts
			dx = position1.x - body.position.x;
			dy = position1.y - body.position.y;
			distance = (float)Math.sqrt(dx * dx + dy * dy);
			if (distance < radius_sum) {
				// The distance != 0 check guards the division in to_diff.
				if (!sensor && !body.sensor && distance != 0f) {
					float to_diff = radius_sum / distance - 1f;
					collisionResponse(body, dx * to_diff, dy * to_diff);
				}
				return true;
			}
			dx = position2.x - body.position.x;
			dy = position2.y - body.position.y;
			distance = (float)Math.sqrt(dx * dx + dy * dy);
			if (distance < radius_sum) {
				if (!sensor && !body.sensor && distance != 0f) {
					float to_diff = radius_sum / distance - 1f;
					collisionResponse(body, dx * to_diff, dy * to_diff);
				}
				return true;
			}
			return false;
		} else {
			return false;
		}
	}
	
	@Override
	public Body setPosition(float x, float y) {		
		super.setPosition(x, y);
		updatePositions();
		return this;
	}
	
	/**
	 * Update positions of circles after movement or rotation
	 */
	private void updatePositions(){
		// The end-circle centres are refreshed only by setPosition and setRotation. Until one of
		// them runs, both stay at the origin.
		position1.set(
				position.x + vy.x * center_length,
				position.y + vy.y * center_length
		);
		position2.set(
				position.x - vy.x * center_length,
				position.y - vy.y * center_length
		);
	}
	
	@Override
	public Body setRotation(float rotation) {
		super.setRotation(rotation);
		// The axes are reset before rotating, because rotate() is relative and would otherwise
		// accumulate earlier rotations.
		vx.set(1f, 0f);
		vx.rotate(rotation);
		vy.set(0f, 1f);
		vy.rotate(rotation);
		// The end-circle centres depend on vy, so they must be updated after the axes.
		updatePositions();
		return this;
	}
}
