/*
 * Actor is the shared base for every pooled game object, which keeps its own list of paintables. A
 * subclass fills that list in createPaintables, which the factory calls once after construction.
 * ActorManager then calls startPaintables, reset and updatePaintables(0) each time the actor is
 * taken from the pool.
 */
package at.pelvevan.ld35.world.actors;

import at.pelvevan.ld35.world.Logic;

import com.badlogic.gdx.utils.Array;
import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;

public abstract class Actor implements ActorBase {

	public static enum Type implements ActorBase.TypeBase {
		PROJECTILE_LIGHT_CANNON,
		MUZZLE_FLASH_SMALL,
		EXPLOSION_LIGHT_CANNON,
		SHIP,
		EXPLOSION_LASER,
		EXPLOSION_MODULE,
		EXPLOSION_SHIP,
		PROJECTILE_LASER,
		PROJECTILE_LIGHT_ROCKET,
		MUZZLE_FLASH_LIGHT_ROCKET,
		EXPLOSION_LIGHT_ROCKET,
		MODULE_PICKUP,
		CELL_ROCK,
		IMPACT,
		PICKUP
	}

	protected Array<Paintable> paintables;

	protected Actor(AssetRepository repository) {
		// The list starts empty; nothing is added here, so paintables exist only after
		// createPaintables has run.
		this.paintables = new Array<Paintable>();
	}

	protected abstract void createPaintables(AssetRepository repository);

	@Override
	public Array<Paintable> getPaintables() {
		return this.paintables;
	}

	@Override
	public void startPaintables() {
		for(int idx = 0; idx < this.paintables.size; idx++) {
			this.paintables.get(idx).start();
		}
	}

	/**
	 * ActorManager calls this with a delta of 0 right after reset, so visuals match the new
	 * position before the first frame is drawn.
	 */
	public abstract void updatePaintables(float delta);

	public abstract void reset(Logic logic, float x, float y, float rotation);
}
