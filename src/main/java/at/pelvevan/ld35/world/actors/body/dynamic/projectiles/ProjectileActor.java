/*
 * Provides the shared flight, collision and explosion behaviour for shots, while subclasses supply
 * speed, spread, fire sound, explosion type and sprite. A spawner calls reset with a position and
 * angle, and reset clears the shooter, so setShooter has to follow it for each shot. Each update
 * moves the body along the aim direction plus the shooter's velocity until the range runs out or a
 * collision arrives, and either path leads to explode. After exploding, the projectile stays in
 * the world until its stopped paintable reports completion, then removes itself.
 */
package at.pelvevan.ld35.world.actors.body.dynamic.projectiles;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.Actor;
import at.pelvevan.ld35.world.actors.body.BodyActor;
import at.pelvevan.ld35.world.actors.body.cell.RockCell;
import at.pelvevan.ld35.world.actors.body.dynamic.DynamicActor;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.collision.Body;
import com.pridavo.collision.CircleBody;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;
import com.pridavo.util.SoundPlayer;

public abstract class ProjectileActor extends DynamicActor {
    protected static final float SPRITE_SCALE_SIZE = 1f / 0.25f;
    protected static final float BODY_RADIUS = 0.30f;

    protected SoundPlayer fire_sound_player;

    /**
     * Set only by explode. It stops movement, blocks most collisions and switches update to
     * waiting for removal.
     */
    protected boolean exploded;
    protected boolean applying_area_of_effect;
    protected Vector2 direction = new Vector2();
    protected float potential_range = 1;
    /**
     * The range given to setRange. reset restores remaining_range from it and
     * LightRocketProjectile divides by it, so the default of 1 keeps that division finite before
     * setRange is called.
     */
    protected float starting_range = 1;
    protected float remaining_range;
    protected float damage;
    protected float force;
    protected float area_of_effect;
    protected Actor shooter;
    protected Vector2 shooter_speed = new Vector2();
    /**
     * Cached from the shooter in setShooter so that canCollideWith does not need to re-check the
     * shooter's type.
     */
    protected boolean fired_by_bot;
    /**
     * The actor hit by the explosion, which canCollideWith then excludes. It is null when the shot
     * exploded because its range ran out.
     */
    protected BodyActor impact_actor;

    protected ProjectileActor(final AssetRepository repository) {
        super(repository);

        final Repository.SoundId fire_sound_id = getFireSoundId();
        if (fire_sound_id != null) {
            fire_sound_player = repository.getSoundPlayer(fire_sound_id);
        }

        // body
        body = new CircleBody(BODY_RADIUS);
        body.setSensor(true);
    }

    @Override
    protected void createPaintables(AssetRepository repository) {
        paintables.add(createPaintable(repository));
        // Links the single sprite to the body; reset, update and explode all address that sprite
        // as index 0.
        paintable_to_body_map.put(paintables.get(0), body);
    }

    protected abstract Paintable createPaintable(AssetRepository repository);

    public void setShooter(final Actor shooter, final float shooter_speed_x, final float shooter_speed_y) {
        this.shooter = shooter;
        this.shooter_speed.set(shooter_speed_x, shooter_speed_y);
        // Only a Ship shooter can mark a shot as bot-fired; any other shooter, or null, clears the
        // flag.
        if (this.shooter instanceof Ship) {
            final Ship ship = (Ship) this.shooter;
            this.fired_by_bot = ship.isBot();
        } else {
            this.fired_by_bot = false;
        }
    }

    public void setRange(final float range, final float potential_range) {
        this.starting_range = range;
        this.remaining_range = range;
        this.potential_range = potential_range;
    }

    public void setDamage(final float damage) {
        this.damage = damage;
    }

    public float getDamage() {
        return damage;
    }

    public void setForce(float force) {
        this.force = force;
    }

    public float getForce() {
        return force;
    }

    public void setAreaOfEffect(final float area_of_effect) {
        this.area_of_effect = area_of_effect;
    }

    public float getAreaOfEffect() {
        return area_of_effect;
    }

    public Vector2 getDirection() {
        return direction;
    }

    // actor
    @Override
    public void reset(final Logic logic, final float x, final float y, float angle) {
        // The random spread is added before the angle is used, so the body and the direction get
        // the same final angle.
        angle += MathUtils.random(-getSpread(), getSpread());
        this.body.setTransformation(x, y, angle);

        this.direction.set(1, 0);
        // Vector2.rotate works in degrees and turns the unit vector (1, 0) into a unit direction
        // at the final angle.
        this.direction.rotate(angle);
        // Clears the shooter left over from a reused instance; callers set the new one afterwards
        // through setShooter.
        this.shooter = null;
        this.shooter_speed.set(0, 0);
        this.remaining_range = starting_range;

        this.applying_area_of_effect = false;
        this.exploded = false;

        this.impact_actor = null;

        if (fire_sound_player != null) {
            fire_sound_player.play();
        }

        paintables.get(0).fadeIn(0.075f);
    }

    @Override
    public void update(final Logic logic, final float delta) {
        if (!exploded) {
            // Example: speed 40 and delta 0.02 give a step of 0.8. The shooter's velocity is added
            // to the movement but not taken off the range, so the range counts only the
            // projectile's own travel.
            final float step_distance = delta * getSpeed();
            this.body.movePosition(direction.x * step_distance + shooter_speed.x * delta,  direction.y * step_distance + shooter_speed.y * delta);
            remaining_range -= step_distance;
            // When the range runs out the shot explodes with no impact actor.
            if (remaining_range < 0) {
                explode(null, logic);
            }
        } else {
            // Waits until the sprite stopped in explode has finished before removing the actor.
            if (paintables.get(0).isComplete()) {
                logic.removeActor(this);
            }
        }
    }

    @Override
    public boolean canCollideWith(final BodyActor actor) {
        // collide only with non-shooters or if this is an area of effect calculation
        if (((exploded || actor == shooter) && !applying_area_of_effect) || actor == impact_actor || actor instanceof ProjectileActor) {
            return false;
        } else {
            // Shots from bot ships pass through RockCells and through other bot ships.
            if (fired_by_bot) {
                if (actor instanceof RockCell) {
                    return false;
                } else if (actor instanceof Ship) {
                    final Ship ship = (Ship) actor;
                    if (ship.isBot()) return false;
                }
            }
            return true;
        }
    }

    @Override
    public void onCollision(final BodyActor actor, final Body own_body, final Body other_body, final Logic logic) {
        // Any collision that gets this far ends the flight, and the hit actor becomes the impact
        // actor.
        explode(actor, logic);
    }

    protected abstract float getSpeed();
    protected abstract float getSpread();
    protected abstract Repository.SoundId getFireSoundId();
    protected abstract Actor.Type getExplosionType();

    public boolean isExploded() {
        return exploded;
    }

    protected void explode(final BodyActor impact_actor, final Logic logic) {
        // This guard stops a second collision, or a range expiry in the same frame, from spawning
        // a second explosion.
        if (exploded) return;
        exploded = true;
        this.impact_actor = impact_actor;

        // hide paintable
        paintables.get(0).stop();

        // The subclass hook runs after the sprite is stopped and before the explosion actor is
        // added.
        onExploded(logic);

        // area of effect
        applying_area_of_effect = true;
        applying_area_of_effect = false;

        // explosion
        final Actor.Type explosion_type = getExplosionType();
        if (explosion_type != null) {
            // The explosion is spawned at the body's current position with angle 0.
            logic.addActor(explosion_type, body.getX(), body.getY(), 0);
        }
    }

    protected void onExploded(final Logic logic) {
        // for inherited classes
    }
}
