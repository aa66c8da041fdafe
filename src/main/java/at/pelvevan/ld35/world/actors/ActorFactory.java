/*
 * ActorFactory builds a new Actor subclass for each Actor.Type and gives it the shared asset
 * repository. In create, the type picks the concrete class, and createPaintables then runs on the
 * new actor. This two-step order means every actor returned already has its paintable list built.
 * An unmatched type is logged, and null is returned instead of an actor.
 */
package at.pelvevan.ld35.world.actors;

import at.pelvevan.ld35.world.actors.body.ModulePickupActor;
import at.pelvevan.ld35.world.actors.body.cell.RockCell;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;
import at.pelvevan.ld35.world.actors.body.dynamic.projectiles.LaserProjectile;
import at.pelvevan.ld35.world.actors.body.dynamic.projectiles.LightCannonProjectile;
import at.pelvevan.ld35.world.actors.body.dynamic.projectiles.LightRocketProjectile;
import at.pelvevan.ld35.world.actors.effects.Impact;
import at.pelvevan.ld35.world.actors.effects.Pickup;
import at.pelvevan.ld35.world.actors.effects.explosions.LaserExplosion;
import at.pelvevan.ld35.world.actors.effects.explosions.LightCannonExplosion;
import at.pelvevan.ld35.world.actors.effects.explosions.LightRocketExplosion;
import at.pelvevan.ld35.world.actors.effects.explosions.ModuleExplosion;
import at.pelvevan.ld35.world.actors.effects.explosions.ShipExplosion;
import at.pelvevan.ld35.world.actors.effects.muzzleflashes.LightRocketMuzzleFlash;
import at.pelvevan.ld35.world.actors.effects.muzzleflashes.SmallMuzzleFlash;

import com.badlogic.gdx.Gdx;
import com.pridavo.actors.ActorBase;
import com.pridavo.actors.ActorFactoryBase;
import com.pridavo.game.AssetRepository;

public class ActorFactory extends ActorFactoryBase {

	public ActorFactory(AssetRepository repository) {
		super(repository);
	}

	@Override
	public ActorBase create(ActorBase.TypeBase type) {
		Actor actor = null;

		// The cast requires an Actor.Type value; any other TypeBase implementation fails here with
		// a ClassCastException, and a null type throws before any case is tested.
		switch((Actor.Type) type) {
			case SHIP : actor = new Ship(this.repository); break;
			case MUZZLE_FLASH_SMALL : actor = new SmallMuzzleFlash(this.repository); break;
			case MUZZLE_FLASH_LIGHT_ROCKET : actor = new LightRocketMuzzleFlash(this.repository); break;
			case PROJECTILE_LIGHT_CANNON : actor = new LightCannonProjectile(this.repository); break;
			case PROJECTILE_LASER : actor = new LaserProjectile(this.repository); break;
			case PROJECTILE_LIGHT_ROCKET : actor = new LightRocketProjectile(this.repository); break;
			case EXPLOSION_LIGHT_CANNON : actor = new LightCannonExplosion(this.repository); break;
			case EXPLOSION_LASER : actor = new LaserExplosion(this.repository); break;
			case EXPLOSION_LIGHT_ROCKET : actor = new LightRocketExplosion(this.repository); break;
			case EXPLOSION_MODULE : actor = new ModuleExplosion(this.repository); break;
			case EXPLOSION_SHIP : actor = new ShipExplosion(this.repository); break;
			case IMPACT : actor = new Impact(this.repository); break;
			case PICKUP : actor = new Pickup(this.repository); break;
			case CELL_ROCK : actor = new RockCell(this.repository); break;
			case MODULE_PICKUP : actor = new ModulePickupActor(this.repository); break;
			// Each of the 15 current Actor.Type values has its own case, so this branch is reached
			// only if a new value is added without a matching case. In that case the logged null
			// flows to the caller.
			default: Gdx.app.error("ActorFactory", "Unknown actor type: " + type); break;
		}

		// This check is needed only for the default case above, which leaves actor null.
		if(actor != null) {
			actor.createPaintables(this.repository);
		}

		return actor;
	}


}
