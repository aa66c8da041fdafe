/*
 * EnemySpawner places an enemy ship in the world and builds its module layout from a level's enemy
 * config. spawnEnemyShip takes a pooled Ship through World.add, then fills a Layout by config type
 * and may set weapon cooldown or rotation speed. It applies that layout, the configured rotation,
 * the shared Logic and bot control to every ship. Each QuestModule it places is also added to the
 * Logic's count of quest modules remaining.
 */
package at.pelvevan.ld35.world.actors;

import at.pelvevan.ld35.ship.Layout;
import at.pelvevan.ld35.ship.SlotPosition;
import at.pelvevan.ld35.ship.modules.ArmorModule;
import at.pelvevan.ld35.ship.modules.CoreModule;
import at.pelvevan.ld35.ship.modules.EngineModule;
import at.pelvevan.ld35.ship.modules.LaserWeaponModule;
import at.pelvevan.ld35.ship.modules.LightCannonWeaponModule;
import at.pelvevan.ld35.ship.modules.Module;
import at.pelvevan.ld35.ship.modules.QuestModule;
import at.pelvevan.ld35.ship.modules.RocketWeaponModule;
import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.World;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;
import at.pelvevan.ld35.world.map.LevelExtra;

public class EnemySpawner {

	private final World world;
	private final Logic logic;

	public enum EnemyType {
		DEFAULT,
		ROCKET_ARRAY,
		ROCKET_TURRET,
		LASER_ARRAY,
		ROCKET_STATION,
		QUEST_STATION,
		QUEST_POINT,
		WALL,
		DUAL_POD,
		LASER_TURRET,
		LIGHT_FIGHTER,
		HEAVY_FIGHTER
	}

	public EnemySpawner(World world, Logic logic) {
		this.world = world;
		this.logic = logic;
	}

	public Ship spawnEnemyShip(float x, float y, LevelExtra.EnemyConfig config) {
		// The ship is added with rotation 0; the configured rotation is applied to its body only
		// after the layout is set, at the end of the method.
		Ship ship = (Ship) this.world.add(Actor.Type.SHIP, x, y, 0.f);

		Layout layout = new Layout();

		switch(config.type) {
			case QUEST_POINT: {
				// Slot (3, 3) is filled in every layout below, and the other modules are placed at
				// neighbouring offsets from it.
				layout.put(new QuestModule(), new SlotPosition(3, 3));
				// Every increase in this switch must equal the number of QuestModules placed in
				// that case; for example, HEAVY_FIGHTER places two and adds 2. A mismatch would
				// leave the remaining count out of step with the modules that actually exist.
				this.logic.increaseQuestModulesRemaining(1);
				break;
			}
			case LIGHT_FIGHTER: {
				layout.put(new CoreModule(), new SlotPosition(3, 3));
				layout.put(new EngineModule(), new SlotPosition(3, 4));
				// config.barrels is passed to every weapon module built in this switch, so all
				// weapons on one enemy share the same barrel count.
				layout.put(new LightCannonWeaponModule(config.barrels), new SlotPosition(3, 2));
				break;
			}
			case HEAVY_FIGHTER: {
				layout.put(new CoreModule(), new SlotPosition(3, 3));
				layout.put(new QuestModule(), new SlotPosition(2, 3));
				layout.put(new QuestModule(), new SlotPosition(4, 3));
				layout.put(new EngineModule(), new SlotPosition(3, 4));
				layout.put(new LightCannonWeaponModule(config.barrels), new SlotPosition(2, 2));
				layout.put(new LightCannonWeaponModule(config.barrels), new SlotPosition(4, 2));
				this.logic.increaseQuestModulesRemaining(2);
				break;
			}
			case ROCKET_TURRET: {
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(3, 3));
				// Only rocket-armed layouts and QUEST_STATION change the cooldown: 8 in most of
				// these cases and 10 for DUAL_POD. The other types keep whatever value the ship
				// already had.
				ship.setWeaponCooldown(8.f);
				break;
			}
			case LASER_TURRET: {
				layout.put(new LaserWeaponModule(config.barrels), new SlotPosition(3, 3));
				break;
			}
			case WALL: {
				layout.put(new ArmorModule(), new SlotPosition(2, 3));
				layout.put(new ArmorModule(), new SlotPosition(3, 3));
				layout.put(new ArmorModule(), new SlotPosition(4, 3));
				break;
			}
			case DUAL_POD: {
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(2, 3));
				layout.put(new CoreModule(), new SlotPosition(3, 3));
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(4, 3));
				layout.put(new QuestModule(), new SlotPosition(3, 4));
				this.logic.increaseQuestModulesRemaining(1);
				ship.setWeaponCooldown(10.f);
				break;
			}
			case ROCKET_ARRAY: {
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(2, 3));
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(3, 3));
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(4, 3));
				ship.setWeaponCooldown(8.f);
				break;
			}
			case LASER_ARRAY: {
				layout.put(new LaserWeaponModule(config.barrels), new SlotPosition(2, 3));
				layout.put(new LaserWeaponModule(config.barrels), new SlotPosition(3, 3));
				layout.put(new LaserWeaponModule(config.barrels), new SlotPosition(4, 3));
				break;
			}
			case QUEST_STATION: {
				layout.put(new CoreModule(), new SlotPosition(3, 3));
				layout.put(new LaserWeaponModule(config.barrels), new SlotPosition(2, 2));
				layout.put(new LaserWeaponModule(config.barrels), new SlotPosition(3, 2));
				layout.put(new LaserWeaponModule(config.barrels), new SlotPosition(4, 2));
				layout.put(new QuestModule(), new SlotPosition(2, 3));
				layout.put(new QuestModule(), new SlotPosition(4, 3));
				ship.setWeaponCooldown(8.f);
				ship.setMaxRotationSpeed(40.f);
				this.logic.increaseQuestModulesRemaining(2);
				break;
			}
			case ROCKET_STATION: {
				layout.put(new CoreModule(), new SlotPosition(3, 3));
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(3, 2));
				// Positions without an orientation argument are given no facing here. The three
				// with one aim their rockets east, west and south, so with the north slot the
				// station covers four directions.
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(4, 3, Module.Orientation.EAST));
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(2, 3, Module.Orientation.WEST));
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(3, 4, Module.Orientation.SOUTH));
				ship.setMaxRotationSpeed(40.f);
				break;
			}
			// This branch handles DEFAULT and any type without its own case. It uses the same core
			// and three rocket slots as ROCKET_STATION, but places an engine where that layout
			// puts its south-facing rocket.
			default: {
				// Default layout
				layout.put(new CoreModule(), new SlotPosition(3, 3));
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(3, 2));
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(4, 3, Module.Orientation.EAST));
				layout.put(new RocketWeaponModule(config.barrels), new SlotPosition(2, 3, Module.Orientation.WEST));
				layout.put(new EngineModule(), new SlotPosition(3, 4));
			}
		}

		ship.setLayout(layout);
		ship.getBody().setRotation(config.rotation);
		ship.setLogic(this.logic);
		// This runs for every config type, so each spawned enemy is marked as a bot.
		ship.setBot(true);

		return ship;
	}
}
