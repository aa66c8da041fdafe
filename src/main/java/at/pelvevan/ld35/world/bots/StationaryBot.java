/*
 * Bot that fires every frame the player is within range, without aiming or moving.
 */
package at.pelvevan.ld35.world.bots;

import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;

public class StationaryBot extends BotBase
{
	private float range;

	public StationaryBot(Logic logic, float range)
	{
		super(logic);
		this.range = range;
	}

	@Override
	public void execute(Ship ship, Ship player_ship, float delta)
	{
		float distance = ship.getBody().getPosition().dst(player_ship.getBody().getPosition());

		// Out of range nothing is changed; stop is not called, so any earlier inputs stay set.
		if(distance > range)
			return;

		// Fires whatever the ship's facing.
		ship.fire();
	}
}
