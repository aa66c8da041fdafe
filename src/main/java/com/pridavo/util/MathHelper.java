package com.pridavo.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

/**
 * Generic mathematics utility.
 * 
 */
public class MathHelper {

	/**
	 * Gets the angle, in degrees, of the vector constructed by x and y.
	 * 
	 * @return a value between 0 and 360.
	 */
	public static float getAngle(float x, float y) {
		// atan2 yields -180..180 degrees; negatives are moved up, so (0,-1) gives 270.
		float angle = MathUtils.atan2(y, x) * MathUtils.radiansToDegrees;
		if (angle < 0f)
			angle += 360f;
		return angle;
	}

	/**
	 * Returns the angle <code>factor</code> degrees between <code>a</code> and
	 * <code>b</code>. The result <code>c</code> is such that the minimum of
	 * <code>|c-a|</code> and <code>|360-|c-a||</code> is equal to
	 * <code>|factor*(b-a)|</code>. When factor is a value between 0
	 * and 1, <code>c</code> is comprised between <code>a</code> and
	 * <code>b</code>.
	 * 
	 * @param a
	 *            The first angle, expressed in degrees.
	 * @param b
	 *            The second angle, expressed in degrees.
	 * @param factor
	 *            The ratio of the interpolated angle.
	 * @return The interpolated angle in degrees.
	 */
	public static float interpolateAngle(float a, float b, float factor) {
		// Java % keeps the sign, so negative inputs stay negative here.
		a = a % 360f;
		b = b % 360f;
		if (Math.abs(b - a) <= 180f)
			return (a + (b - a) * factor);
		else {
			float delta;
			// When the gap is over 180, both angles are shifted so the larger one sits at 0.
			// Example: a=350, b=10, factor 0.5 gives delta 10, a 0, b 20, result 10-10 = 0.
			if (a > b) {
				delta = 360f - a;
				a = 0f;
				b += delta;
			} else {
				delta = 360f - b;
				b = 0f;
				a += delta;
			}
			// The result can be negative, e.g. -5 stands for 355.
			return (((a + (b - a) * factor) - delta) % 360f);
		}
	}

	/**
	 * Soften rotation so numbers stays between -180 and 180
	 * 
	 * @return a value between -180 and 180, being the difference between angle
	 *         and angleTo
	 */
	public static float getDiffRotation(float angle, float angleTo) {
		// soften rotation numbers
		angle = angle % 360;
		// Each angle is brought into -180..180, then the difference is wrapped the same way.
		// Example: 350 and 10 become -10 and 10, so the diff is -20.
		if (angle > 180)
			angle = angle - 360;
		else if (angle < -180)
			angle = angle + 360;

		angleTo = angleTo % 360;
		if (angleTo > 180)
			angleTo = angleTo - 360;
		else if (angleTo < -180)
			angleTo = angleTo + 360;

		float diff = angle - angleTo;
		if (diff < -180)
			diff = diff + 360;
		else if (diff > 180)
			diff = diff - 360;

		return diff;
	}

	/**
	 * Gradual rotation
	 * 
	 * @param angle
	 *            current angle
	 * @param angle_goto
	 *            desired angle
	 * @param speed
	 *            max rotation speed
	 * 
	 * @return new angle of rotation
	 */
	public static float moveAngleTo(float angle, float angle_goto, float speed) {
		float angle_diff = getDiffRotation(angle, angle_goto);
		// A negative diff means the target is ahead, so the angle grows. The step is capped by
		// speed and never overshoots. The result is not wrapped into 0..360.
		if (angle_diff < 0) {
			angle += Math.min(speed, -angle_diff);
		} else if (angle_diff > 0) {
			angle -= Math.min(speed, angle_diff);
		}
		return angle;
	}

	/**
	 * Gradual rotation
	 * 
	 * @param angle
	 *            current angle
	 * @param target_direction
	 *            Direction you want to go to
	 * @param speed
	 *            max rotation speed
	 * 
	 * @return new angle of rotation
	 */
	public static float moveRotationTo(float angle, Vector2 target_direction, float speed) {
		return moveAngleTo(angle, target_direction.angle(), speed);
	}

	/**
	 * Gets the angle, in degrees, between v1 and v2 (between 0 and 90).
	 */
	public static float getAngleBetweenVectors(final Vector2 v1, final Vector2 v2) {
		float temp = v1.x * v2.x + v1.y * v2.y;
		// A zero dot product means perpendicular vectors; returning early keeps temp from being
		// divided into below.
		if (temp == 0)
			return 90;
		temp /= (float) Math.sqrt((v1.x * v1.x + v1.y * v1.y) * (v2.x * v2.x + v2.y * v2.y));
		// Taking the absolute cosine folds obtuse angles onto acute ones, keeping the result
		// within 0..90.
		if (temp < 0.0)
			temp = -temp;
		// atan(sqrt(1-c²)/c) equals acos(c) for c in (0,1].
		return (float) Math.atan(Math.sqrt(1 - temp * temp) / temp) * MathUtils.radiansToDegrees;
	}

	/**
	 * Gets the angle, in degrees, between two positions.
	 */
	public static float getAngleBetweenPositions(final Vector2 p1, final Vector2 p2) {
		return getAngleBetweenPositions(p2.x - p1.x, p2.y - p1.y);
	}

	/**
	 * Gets the angle, in degrees, between two positions.
	 */
	public static float getAngleBetweenPositions(float dx, float dy) {
		float angle = (float) Math.atan2(dy, dx) * MathUtils.radiansToDegrees;
		if (angle < 0)
			angle += 360f;
		return angle;
	}

	/**
	 * Compute the cardinal sinus : sin(x)/x, approximated by 1 near zero.
	 */
	public static float sinc(final float x) {
		// Below |x| = 0.2 the exact value is replaced by 1.
		final float ax = Math.abs(x);
		if (ax < 0.2f)
			return 1f;
		else
			return MathUtils.sin(x) / x;
	}

	/**
	 * Get the peak value of the normal distribution curve.
	 * 
	 * @param width
	 *            width is the parameter that set the length of the normal
	 *            distribution curve, it is proportional to the standard
	 *            deviation.
	 * @param height
	 *            height is the parameter that scales the maximum of the normal
	 *            distribution curve.
	 * @param x_peak
	 *            x_peak is the parameter that set the location of the normal
	 *            distribution curve on the horizontal axis.
	 * @param x
	 *            The value we want to compute the height of the peak
	 * @return The value of the peak.
	 */
	public static float getPeak(final float width, float height, final float x_peak, final float x) {
		// Zero height returns exactly 0. Otherwise the curve is raised by 0.5 and lowered by 0.5
		// afterwards, so far from x_peak it tends to -0.5. At x_peak, height 1 gives about 0.996.
		if (height == 0f)
			return 0f;
		height += 0.5f;
		final float dx = x - x_peak;
		return (height / (0.4f * (float) Math.sqrt(2 * Math.PI))) * (float) Math.exp(-(double) (dx * dx) / width) - 0.5f;
	}

	/**
	 * Get the float value contained into the Object
	 * 
	 * @param obj
	 *            the object
	 * @param defvalue
	 *            failsafe default value
	 * @return the float value, or defvalue if obj is not a Number
	 */
	public static float asFloat(Object obj, final float defvalue) {
		// null and non-Number objects give defvalue.
		if (obj instanceof Number) {
			return ((Number) obj).floatValue();
		} else {
			return defvalue;
		}
	}

	/**
	 * Get the float value contained into the Object (failsafe).
	 * 
	 * @param obj
	 *            the object
	 * @return the float value, or 0 if obj is not a Number
	 */
	public static float asFloat(Object obj) {
		return asFloat(obj, 0f);
	}

	/**
	 * Get the int value contained into the Object
	 * 
	 * @param obj
	 *            the object
	 * @param defvalue
	 *            failsafe default value
	 * @return the int value, or defvalue if obj is not a Number
	 */
	public static int asInt(Object obj, int defvalue) {
		if (obj instanceof Number) {
			// intValue truncates fractional numbers.
			return ((Number) obj).intValue();
		} else {
			return defvalue;
		}
	}

	/**
	 * Create a new float array that has the specified size with interpolated
	 * values from the input array values.
	 * 
	 * @param values
	 *            The array containing values that will be interpolated.
	 * @param num_values
	 *            The size of the interpolated array.
	 * @return The new float array with interpolated values that has the
	 *         expected size.
	 */
	public static FloatArray interpolateFloatArray(final FloatArray values, final int num_values) {
		final FloatArray ivalues = new FloatArray(num_values);
		if (values.size == 0)
			for (int i = 0; i < num_values; i++)
				ivalues.add(0f);
		else if (values.size == 1)
			for (int i = 0; i < num_values; i++)
				ivalues.add(values.first());
		else if (values.size == num_values)
			ivalues.addAll(values);
		else if (values.size < num_values) {
			// Upsampling. t runs from 0 to size-1, and idx+1 is clamped to the last index.
			final float s = (float) (values.size - 1) / (float) (num_values - 1);
			for (int i = 0; i < num_values; i++) {
				float t = i * s;
				final int idx = MathUtils.floor(t);
				final float v1 = values.get(idx);
				final float v2 = values.get(Math.min(values.size - 1, idx + 1));
				t = t % 1f;
				// Rising segments use the smoothstep curve; falling ones stay linear.
				if (v1 < v2)
					t = -2f * t * t * t + 3f * t * t;
				ivalues.add(v1 * (1f - t) + v2 * t);
			}
			// Endpoints are forced to the input's first and last values in both resampling
			// branches.
			ivalues.set(0, values.first());
			ivalues.set(ivalues.size - 1, values.peek());
		} else {
			// Downsampling. Each output averages the input values from round(i*s - s) to
			// round(i*s), with indices clamped. Example: 10 values to 5 gives s=2, and output 1
			// averages inputs 0..2.
			final float s = (float) values.size / (float) num_values;
			for (int i = 0; i < num_values; i++) {
				final int idx_end = Math.round(i * s);
				final int idx_start = Math.round(idx_end - s);
				float average = 0f;
				for (int j = idx_start; j <= idx_end; j++)
					average += values.get(MathUtils.clamp(j, 0, values.size - 1));
				ivalues.add(average / ((float) (idx_end - idx_start) + 1f));
			}
			ivalues.set(0, values.first());
			ivalues.set(ivalues.size - 1, values.peek());
		}
		return ivalues;
	}

	/** Normal on the circle */
	private static Vector2 normal = new Vector2();

	/**
	 * If an object traveling on a direction d undergoes an elastic collision
	 * with a static circle object, its direction is reflected about the
	 * circle normal.
	 */
	public static void reflectRay(final Vector2 ray_position, final Vector2 ray_direction, final Vector2 circle_position) {
		// the normal points from the circle center to the object
		normal.set(ray_position.x - circle_position.x, ray_position.y - circle_position.y);
		normal.nor();
		final float dot = ray_direction.dot(normal);
		// Only reflects when the ray moves toward the circle. A ray moving away keeps its
		// direction. The reflected direction is normalized.
		if (dot < 0f) {
			final float x = ray_direction.x - 2f * normal.x * dot;
			final float y = ray_direction.y - 2f * normal.y * dot;
			ray_direction.set(x, y);
			ray_direction.nor();
		}
	}

	/**
	 * Compute the cross product between the ray that radiates from an object
	 * and the direction between the object and a circle center. This can be
	 * used as the rotation speed of an object that tries to avoid the circle
	 * center.
	 * 
	 * @param ray_position
	 *            Position of the object.
	 * @param ray_direction
	 *            Direction of the ray of the object.
	 * @param circle_position
	 *            Position of the circle center we are trying to avoid.
	 * @return The rotation direction needed to avoid hitting into the circle
	 *         center at the fastest possible speed.
	 */
	public static float getAvoidAngle(final Vector2 ray_position, final Vector2 ray_direction, final Vector2 circle_position) {
		// The cross product is scaled by 10 and clamped. The result is only ever -1 or 1: any
		// value of smaller magnitude takes the sign of the cross product, and 0 becomes 1.
		float value = MathUtils.clamp((ray_direction.x * (circle_position.y - ray_position.y) - (circle_position.x - ray_position.x) * ray_direction.y) * 10f, -1f, 1f);
		if (Math.abs(value) < 1f)
			value = value < 0f ? -1f : 1f;
		return value;
	}

	/** Ray used to determine if a point is on the left or the right of a ray. */
	private static Line2d line = new Line2d();

	/**
	 * Determine if a point is on the left or the right of a ray.
	 * 
	 * @param ray_position
	 *            The position of the ray origin.
	 * @param ray_direction
	 *            The direction of the ray.
	 * @param point
	 *            The point that we are trying to check the position.
	 * @return The orientation of the point relative to the ray.
	 */
	public static float getPointOrientation(final Vector2 ray_position, final Vector2 ray_direction, final Vector2 point) {
		// Reuses one static line, rebuilt on each call.
		line.set(ray_position.x, ray_position.y, ray_position.x + ray_direction.x, ray_position.y + ray_direction.y);
		return line.getPointOrientation(point);
	}

	/**
	 * Computes if a ray hits a circle. The ray can be defined by a segment
	 * [p1,p2].
	 * 
	 * @param p1
	 *            The starting position of the ray.
	 * @param p2
	 *            A second point giving the direction of the ray.
	 * @param c
	 *            The circle position.
	 * @param radius
	 *            The circle radius.
	 * @return The value of the intersection between the ray and the circle
	 *         position or null if there is no intersection.
	 */
	private static Vector2 unit_direction = new Vector2();
	private static Vector2 to_center = new Vector2();
	private static Vector2 intersection = new Vector2();

	public static Vector2 rayCircleIntersection(Vector2 p1, Vector2 p2, Vector2 c, float radius) {
		unit_direction.set(p2.x - p1.x, p2.y - p1.y);
		unit_direction.nor();
		to_center.set(c.x - p1.x, c.y - p1.y);
		// lf is the distance along the ray to the point closest to the center. s is the squared
		// half-chord length, and a negative s means the line misses the circle.
		float lf = unit_direction.dot(to_center);
		float s = radius * radius - to_center.dot(to_center) + lf * lf;
		if (s < 0.0) {
			return null;
		}
		s = (float) Math.sqrt(s);
		// When p1 lies inside the circle, the sign flip picks the exit point lf+s instead of the
		// entry point lf-s. Example: center (0,0), radius 2, p1 (0,0), p2 (1,0) gives (2,0).
		if (lf < s) {
			if (lf + s >= 0) {
				s = -s;
			} else {
				// Both crossings lie behind p1, so the ray misses the circle.
				return null;
			}
		}
		// Returns a shared static vector that the next call overwrites. Copy it to keep it.
		intersection.set(p1.x + unit_direction.x * (lf - s), p1.y + unit_direction.y * (lf - s));
		return intersection;
	}

	/**
	 * Fade to 0 intensity how much rotation they have.
	 * 
	 * @return the new rotation to be use
	 */
	public static float fadeToZero(float value, float speed) {
		// Moves the value toward 0 by speed without crossing it.
		if (value > 0) {
			value = Math.max(0, value - speed);
		} else {
			value = Math.min(0, value + speed);
		}
		return value;
	}

	/**
	 * Cache direction Vector2
	 */
	private static Vector2 direction = new Vector2();

	/**
	 * Get angle direction vector with set length
	 * 
	 * @return the direction vector
	 */
	public static Vector2 getDirectionVector(float angle, float length) {
		// rotate takes degrees. The returned vector is the same static instance that the other
		// getDirectionVector and getVector return.
		direction.set(length, 0);
		direction.rotate(angle);
		return direction;
	}

	/**
	 * Get vector going from first position to second position, scaled to the
	 * given length
	 */
	public static Vector2 getDirectionVector(Vector2 start, Vector2 end, float length) {
		direction.set(end.x - start.x, end.y - start.y);
		float current_length = direction.len();
		// When start equals end, the zero vector is returned unscaled.
		if (current_length > 0f)
			direction.scl(length / current_length);
		return direction;
	}

	/**
	 * Get vector going from first position to second position (not normalized)
	 */
	public static Vector2 getVector(Vector2 start, Vector2 end) {
		direction.set(end.x - start.x, end.y - start.y);
		return direction;
	}

	/**
	 * Temporary vector for length computations
	 */
	private static Vector2 helper = new Vector2();

	/**
	 * Get the distance between two points
	 * 
	 * @return the distance between the two points
	 */
	public static float getDistance(float x1, float y1, float x2, float y2) {
		helper.set(x2 - x1, y2 - y1);
		return helper.len();
	}

	/**
	 * Test if three points are collinear
	 * 
	 * @return true if the three points are collinear
	 */
	public static boolean isCollinear(float x1, float y1, float x2, float y2, float x3, float y3) {
		float dx21 = x2 - x1;
		float dy21 = y2 - y1;
		float dx32 = x3 - x2;
		float dy32 = y3 - y2;
		// The tolerance is absolute, not scaled by segment length.
		float det = dx32 * dy21 - dx21 * dy32;
		return Math.abs(det) < 0.000001f;
	}

	/** The unit vector for dot product */
	private static Vector2 unit1 = new Vector2();
	/** The unit vector for dot product */
	private static Vector2 unit2 = new Vector2();

	/**
	 * Compute the dot product between the normalized vector formed by
	 * (vx1;vy1) and the normalized vector formed by (vx2;vy2)
	 * 
	 * @return the dot product of the two unit vectors
	 */
	public static float getDotP(final float vx1, final float vy1, final float vx2, final float vy2) {
		unit1.set(vx1, vy1);
		unit1.nor();
		unit2.set(vx2, vy2);
		unit2.nor();
		// The cosine of the angle between the two vectors.
		return unit1.dot(unit2);
	}

	/**
	 * Get the distance between a point and the origin.
	 * 
	 * @return the length of the vector (x;y)
	 */
	public static float getLength(float x, float y) {
		helper.set(x, y);
		return helper.len();
	}

	/**
	 * Compute a smooth boolean function value using smoothstep function
	 * f(x)=-2x^3+3x^2
	 */
	public static float smoothFactor(float p) {
		// Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
		return -2f * p * p * p + 3f * p * p;
	}

	/**
	 * Linear interpolation between p1 and p2
	 * 
	 * @param p1
	 * @param p2
	 * @param s
	 *            interpolation factor
	 * @return the shared interpolated position
	 */
	private static Vector2 interpolated = new Vector2();

	public static Vector2 interpolatePosition(Vector2 p1, Vector2 p2, float s) {
		// Writes into a shared static vector that each call overwrites.
		interpolated.x = p1.x + (p2.x - p1.x) * s;
		interpolated.y = p1.y + (p2.y - p1.y) * s;
		return interpolated;
	}
}
