/*
 * Holds game rules between World and a GameListener. It spawns the player ship and routes turret
 * callbacks into the actor manager. It picks a bot behavior for each enemy ship and counts quest
 * modules. Game over and level completion are two-phase: the pre* callback fires at once,
 * update(delta) counts down two seconds, and then the on* callback fires once. init(world) must
 * come before spawnPlayer and update, which use the world; update also snaps the camera to the
 * player every frame.
 */
package at.pelvevan.ld35.world;

import at.pelvevan.ld35.ship.Layout;
import at.pelvevan.ld35.ship.modules.ArmorModule;
import at.pelvevan.ld35.ship.modules.EngineModule;
import at.pelvevan.ld35.ship.modules.LaserWeaponModule;
import at.pelvevan.ld35.ship.modules.LightCannonWeaponModule;
import at.pelvevan.ld35.ship.modules.Module;
import at.pelvevan.ld35.ship.modules.RocketWeaponModule;
import at.pelvevan.ld35.weapons.TurretListener;
import at.pelvevan.ld35.world.actors.Actor;
import at.pelvevan.ld35.world.actors.body.ModulePickupActor;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;
import at.pelvevan.ld35.world.actors.body.dynamic.projectiles.ProjectileActor;
import at.pelvevan.ld35.world.bots.ChasingBot;
import at.pelvevan.ld35.world.bots.RotatingBot;
import at.pelvevan.ld35.world.bots.StationaryBot;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Logic implements TurretListener {
    private final GameListener listener;
    
    private World world;
    
    private Ship player_ship;
    
    private StationaryBot stationary_bot;
    private RotatingBot rotating_bot;
    private ChasingBot chasing_bot;
    
    /**
     * Each flag pairs with a countdown in seconds that update() decrements only while the flag is
     * set.
     */
    private boolean schedule_game_over = false;
    private float game_over_delay = 0.0f;

    private boolean schedule_level_complete = false;
    private float level_complete_delay = 0.0f;
    
    /**
     * Incremented by increaseQuestModulesRemaining and decremented per destroyed quest module;
     * completion is checked on reaching zero.
     */
    private int quest_modules_remaining = 0;
    
    public Logic(GameListener listener) {
        this.listener = listener;
        
        stationary_bot = new StationaryBot(this, 20.0f);
        rotating_bot = new RotatingBot(this, 20.0f);
        chasing_bot = new ChasingBot(this, 40.0f);
    }

    public void init(World world) {
        this.world = world;
        // Clears pending callbacks so a countdown left from an earlier world cannot fire in the
        // new one. The quest count is reset separately by clear().
        schedule_level_complete = false;
        schedule_game_over = false;
    }
    
    public Ship spawnPlayer(Vector2 coords) {
        Layout layout = new Layout();
        player_ship = (Ship)world.add(Actor.Type.SHIP, coords.x, coords.y, 0.0f);
        player_ship.setLayout(layout);
        player_ship.setLogic(this);
        player_ship.setBot(false);
        
        // Drops one random pickup 10 units above the player's spawn point.
        spawnRandomPickup(coords.x,coords.y + 10);
        
        return player_ship;
    }
    
    public Ship getPlayerShip() {
        return player_ship;
    }
    
    public void update(float delta) {
        // setPosition cancels camera interpolation, so the camera locks onto the player each
        // frame.
        world.getCamera().setPosition(player_ship.getBody().getPosition());

        if (schedule_game_over) {
            game_over_delay -= delta;
            // The flag is cleared before the callback, so onGameOver fires only once; at a delta
            // of 0.016 that takes about 125 frames.
            if (game_over_delay <= 0.0f) {
                schedule_game_over = false;
                listener.onGameOver();
            }
        }

        if (schedule_level_complete) {
            level_complete_delay -= delta;
            if (level_complete_delay <= 0.0f) {
                schedule_level_complete = false;
                listener.onLevelComplete();
            }
        }
    }
    
    public void onNewLayout(Layout layout) {
        player_ship.setLayout(layout);
    }

    @Override
    public void turretAddActor(Actor.Type type, float x, float y, float rotation) {
        addActor(type, x, y, rotation);
    }

    @Override
    public void turretAddProjectile(Actor shooter, Actor.Type type, float range, float maximum_range, float damage, float area_of_effect, float force, float x, float y, float rotation) {
        // The cast requires that the given type creates a ProjectileActor.
        ProjectileActor projectile = (ProjectileActor)addActor(type, x, y, rotation);
        projectile.setDamage(damage);
        projectile.setRange(range, maximum_range);
        projectile.setShooter(shooter, 0.0f, 0.0f);
        projectile.setAreaOfEffect(area_of_effect);
        projectile.setForce(force);
    }

    @Override
    public void turretShake(float amount) {
    }

    @Override
    public void turretStartedFiring() {
    }

    @Override
    public void turretFinishedFiring() {
    }

    public void shakeCamera(float amount) {
        world.getCamera().shake(amount);
    }

    public Actor addActor(Actor.Type type, float x, float y, float rotation) {
        return world.getActorManager().add(type, x, y, rotation);
    }
    
    public void removeActor(Actor actor) {
        world.getActorManager().remove(actor);
    }
    
    /**
     * Priority order: a working engine makes the ship chase, otherwise a working core makes it
     * rotate, otherwise a weapon makes it stationary. A ship with none of these does nothing.
     */
    public void executeBot(Ship ship, float delta) {
        if (ship.hasWorkingModule(Module.Type.ENGINE)) {
            chasing_bot.execute(ship, player_ship, delta);
        } else if (ship.hasWorkingModule(Module.Type.CORE)) {
            rotating_bot.execute(ship, player_ship, delta);
        } else
        if (ship.hasWorkingModule(Module.Type.WEAPON)) {
            stationary_bot.execute(ship, player_ship, delta);
        }
    }
    
    /**
     * The player's core starts the game-over countdown; an enemy's core drops a random pickup at
     * its body position.
     */
    public void onCoreDestroyed(Ship ship) {
        if (ship == player_ship) {
            schedule_game_over = true;
            game_over_delay = 2.0f;
            listener.preGameOver();
        } else {
            spawnRandomPickup(ship.getBody().getX(), ship.getBody().getY());
        }
    }
    
    protected void spawnRandomPickup(float x, float y) {
        ModulePickupActor pickup = (ModulePickupActor)addActor(Actor.Type.MODULE_PICKUP, x, y, 0.0f);
        
        // MathUtils.random(0, 4) includes both ends, giving five outcomes with 4 falling to armor
        // in the default branch. Weapon modules get a random 1 to 3.
        int rand = MathUtils.random(0,4);
        switch (rand) {
            case 0:
                pickup.setModule(new EngineModule());
                break;
            case 1:
                pickup.setModule(new LaserWeaponModule(MathUtils.random(1,3)));
                break;
            case 2:
                pickup.setModule(new RocketWeaponModule(MathUtils.random(1,3)));
                break;
            case 3:
                pickup.setModule(new LightCannonWeaponModule(MathUtils.random(1,3)));
                break;
            default:
                pickup.setModule(new ArmorModule());
                break;
        }
    }
    
    public void onModulePickup(Ship ship, ModulePickupActor actor) {
        // Pickups touched by non-player ships are ignored, as are pickups without a module.
        if (ship == player_ship) {
            Module module = actor.getModule();
            if (module != null) {
                listener.onModulePickup(module);
            }
        }
    }
    
    public void clear() {
        // World.loadMap calls this before loading a map, so quest modules counted during loading
        // start from zero.
        quest_modules_remaining = 0;
    }
    
    public void increaseQuestModulesRemaining(int amount) {
        quest_modules_remaining += amount;
    }
    
    public void onQuestModuleDestroyed(Ship ship) {
        quest_modules_remaining--;
        
        // Fires only on the exact step to zero; further destructions push the count negative
        // without firing again.
        if (quest_modules_remaining == 0) {
            listener.preLevelComplete();
            schedule_level_complete = true;
            level_complete_delay = 2.0f;
        }
    }

    public int getQuestModulesRemaining() {
        return quest_modules_remaining;
    }
}
