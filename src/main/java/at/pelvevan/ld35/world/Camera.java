/*
 * Extends ProportionalCamera with eased interpolated moves, a decaying circular shake and a
 * margin-expanded visibility rectangle. setPosition and movePosition jump at once and cancel any
 * running move, while setPositionInterpolated starts one from the last assigned position.
 * update(delta) advances the move and places the real camera at the unshaken target plus the shake
 * offset. It then refreshes the base camera and recomputes the rectangle that isVisible tests, so
 * isVisible reflects the most recent update call.
 */
package at.pelvevan.ld35.world;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.collision.Body;
import com.pridavo.gfx.ProportionalCamera;

public class Camera extends ProportionalCamera {
    private static final float TARGET_VIEWPORT_SIZE = 50.0f;
    private static final float TARGET_VIEWPORT_RESOLUTION = 1024.0f;
    private static final float SHAKE_LENGTH = 0.4f;
    private static final float MIN_ZOOM = 0.1f;
    private static final float MAX_ZOOM = 1.0f;
    private static final float VISIBILITY_MARGIN = 2.0f;

    /**
     * Progress rate per second: at 6.0 a move completes in about 1/6 of a second.
     */
    private static final float INTERPOLATION_SPEED = 6.0f;

    private float shake_amount;

    private float animation_progress = 0.0f;
    
    private boolean resolution_independent_viewport_size = true;

    /**
     * The unshaken target position; the shake is applied on top of it each frame, so offsets never
     * accumulate into the stored position.
     */
    private Vector2 last_assigned_position = new Vector2();
    private Vector2 interpolated_position_start = new Vector2();
    private Vector2 interpolated_position_end = new Vector2();
    private float interpolated_position_progress;
    private boolean interpolated_position_active;

    private float visible_rectangle_left;
    private float visible_rectangle_right;
    private float visible_rectangle_bottom;
    private float visible_rectangle_top;

    public Camera() {
        super(TARGET_VIEWPORT_SIZE, TARGET_VIEWPORT_SIZE);
        setRecommendedSize(TARGET_VIEWPORT_SIZE, TARGET_VIEWPORT_RESOLUTION);
        setApplyDesiredViewportSize(!resolution_independent_viewport_size);
    }

    public void update(float delta) {
        if (interpolated_position_active) {
            interpolated_position_progress += delta * INTERPOLATION_SPEED;

            // Clamping to 1.0 makes the final frame land exactly on the end point even when delta
            // overshoots.
            if (interpolated_position_progress >= 1.0f) {
                interpolated_position_active = false;
                interpolated_position_progress = 1.0f;
            }

            // Quadratic ease-in: progress 0.5 gives 0.25, so moves start slowly and finish fast.
            float eased_progress = interpolated_position_progress * interpolated_position_progress;

            last_assigned_position.x = interpolated_position_start.x * (1.0f - eased_progress) + interpolated_position_end.x * eased_progress;
            last_assigned_position.y = interpolated_position_start.y * (1.0f - eased_progress) + interpolated_position_end.y * eased_progress;
        }

        animation_progress += delta;

        // Shake fades at 1.1 per second, so a shake of 0.55 is gone after 0.5 seconds.
        shake_amount = Math.max(0.0f, shake_amount - delta*1.1f);
        // Scaled by the inverse zoom: a shake of 1.0 at zoom 0.5 gives (1.0 / 0.5) * 0.4 = 0.8
        // units.
        float shake_length = (shake_amount / camera.zoom) * SHAKE_LENGTH;

        // Sine and cosine of the same phase trace a circle of radius shake_length, at 50 radians
        // per second.
        camera.position.x = last_assigned_position.x - MathUtils.sin(animation_progress*50.0f)*shake_length;
        camera.position.y = last_assigned_position.y - MathUtils.cos(animation_progress*50.0f)*shake_length;

        update();

        // The 2-unit margin counts bodies just outside the screen as visible.
        visible_rectangle_left = getLeftX() - VISIBILITY_MARGIN;
        visible_rectangle_right = getRightX() + VISIBILITY_MARGIN;
        visible_rectangle_bottom = getBottomY() - VISIBILITY_MARGIN;
        visible_rectangle_top = getTopY() + VISIBILITY_MARGIN;
    }

    public void resize(int width, int height, float aspect_ratio) {
        setMaxViewportSize(width, height);
        resizeViewport(aspect_ratio);
    };

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Makes the new position the base for later updates and stops any running move, so
        // update() does not pull the camera back toward the old target.
        last_assigned_position.set(getX(), getY());
        interpolated_position_active = false;
    }

    @Override
    public void movePosition(float dx, float dy) {
        super.movePosition(dx, dy);
        last_assigned_position.set(getX(), getY());
        interpolated_position_active = false;
    }

    public void setPositionInterpolated(float x, float y) {
        // Starts from the last assigned position, so a new move issued mid-move continues from
        // where the camera currently is.
        interpolated_position_start.set(last_assigned_position);
        interpolated_position_end.set(x, y);
        interpolated_position_progress = 0.0f;
        interpolated_position_active = true;
    }

    public void changeZoomBy(float change) {
        // Clamped to the range 0.1 to 1.0: from zoom 0.95, a change of +0.2 yields 1.0.
        setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, getZoom() + change)));
        update();
    }

    public void shake(float amount) {
        // Keeps the larger value, so a weak shake never cuts a strong one short.
        shake_amount = Math.max(shake_amount, amount);
    }

    public float getShakeAmount() {
        return shake_amount;
    }

    /**
     * Axis-aligned overlap test with strict comparisons, so a body that only touches an edge
     * counts as not visible.
     */
    public boolean isVisible(Body body) {
        return
            visible_rectangle_left < body.getRight()  &&
            visible_rectangle_right > body.getLeft()  &&
            visible_rectangle_bottom < body.getTop()  &&
            visible_rectangle_top > body.getBottom();
    }
}
