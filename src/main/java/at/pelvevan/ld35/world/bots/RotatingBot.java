/*
 * Bot that never moves: within range it turns toward the player and fires once aimed, and out of
 * range it idles with all inputs cleared.
 */
package at.pelvevan.ld35.world.bots;

import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;

import com.pridavo.util.MathHelper;

public class RotatingBot extends BotBase
{
	private float range;

	public RotatingBot(Logic logic, float range)
	{
		super(logic);
		this.range = range;
	}

	@Override
	public void execute(Ship ship, Ship player_ship, float delta)
	{
		float distance = ship.getBody().getPosition().dst(player_ship.getBody().getPosition());

		if(distance > range)
		{
			stop(ship);
			return;
		}

		float current_rotation = ship.getBody().getRotation();
		// Target angle is shifted by -90 degrees before comparison with the body rotation, as in
		// ChasingBot.
		float target_rotation = MathHelper.getAngleBetweenPositions(ship.getBody().getPosition(), player_ship.getBody().getPosition()) - 90f;
		float diff_rotation = MathHelper.getDiffRotation(target_rotation, current_rotation);

		// Within 5 degrees it fires and clears turning; otherwise it keeps turning with no
		// deadband, so positive diffs turn left and negative ones right.
		if(Math.abs(diff_rotation) < 5f)
		{
			ship.fire();
			stop(ship);
		}
		else
		{
			ship.rotateLeft(diff_rotation > 0f);
			ship.rotateRight(diff_rotation < 0f);
		}
	}
}
