/*
 * Bot that turns toward the player within range, closes to half that range and then holds still
 * and fires once aligned.
 */
package at.pelvevan.ld35.world.bots;

import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;

import com.pridavo.util.MathHelper;

public class ChasingBot extends BotBase
{
	private float range;
	private float preferred_range;

	public ChasingBot(Logic logic, float range)
	{
		super(logic);

		this.range = range;
		// For example, a range of 40 gives a preferred range of 20 to close in to.
		this.preferred_range = range / 2f;
	}

	@Override
	public void execute(Ship ship, Ship player_ship, float delta)
	{
		float distance = ship.getBody().getPosition().dst(player_ship.getBody().getPosition());

		// Out of range the bot idles with all inputs cleared.
		if(distance > range)
		{
			stop(ship);
			return;
		}

		float current_rotation = ship.getBody().getRotation();
		float target_rotation = MathHelper.getAngleBetweenPositions(ship.getBody().getPosition(), player_ship.getBody().getPosition()) - 90f;
		float diff_rotation = MathHelper.getDiffRotation(target_rotation, current_rotation);

		// A 1-degree deadband: a diff of 30 sets rotateLeft, -30 sets rotateRight, 0.5 clears
		// both.
		if(Math.abs(diff_rotation) > 1f)
		{
			ship.rotateLeft(diff_rotation > 0f);
			ship.rotateRight(diff_rotation < 0f);
		}
		else
		{
			ship.rotateLeft(false);
			ship.rotateRight(false);
		}

		// Thrust stays on only while farther than the preferred range.
		ship.moveForward(distance > preferred_range);

		// Set after the rotation and thrust above, so stop overrides them; firing needs alignment
		// within 5 degrees and distance within the preferred range.
		if(Math.abs(diff_rotation) < 5f && distance <= preferred_range)
		{
			stop(ship);
			ship.fire();
		}
	}

}
