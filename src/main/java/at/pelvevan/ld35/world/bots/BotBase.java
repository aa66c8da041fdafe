/*
 * Base for enemy ship controllers, which set a ship's movement and fire inputs on each execute
 * call against the player's ship.
 */
package at.pelvevan.ld35.world.bots;

import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;

public abstract class BotBase
{
	protected Logic logic;

	protected BotBase(Logic logic)
	{
		this.logic = logic;
	}

	public abstract void execute(Ship ship, Ship player_ship, float delta);

	/**
	 * Clears all three movement inputs so the ship neither turns nor thrusts.
	 */
	protected void stop(Ship ship)
	{
		ship.moveForward(false);
		ship.rotateLeft(false);
		ship.rotateRight(false);
	}
}
