/*
 * Adds health to a body actor: remaining and maximum health both start at 100, and
 * getHealthPercent divides them, so full health gives 1.
 */
package at.pelvevan.ld35.world.actors.body.dynamic;

import at.pelvevan.ld35.world.actors.body.BodyActor;

import com.pridavo.game.AssetRepository;

public abstract class DynamicActor extends BodyActor {
	protected DynamicActor(AssetRepository repository) {
		super(repository);
	}

	protected float remaining_health = 100;
	protected float maximum_health = 100;

	public float getHealth() {
		return remaining_health;

	}

	public float getHealthPercent() {
		return remaining_health / maximum_health;
	}
}
