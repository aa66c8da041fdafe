/*
 * Defines the laser shot, a fast and nearly straight projectile that gives ProjectileActor fixed
 * values for speed, spread, firing sound, explosion type and sprite.
 */
package at.pelvevan.ld35.world.actors.body.dynamic.projectiles;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.Laser;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;

public class LaserProjectile extends ProjectileActor {
    public LaserProjectile(final AssetRepository repository) {
        super(repository);
    }

    @Override
    public ActorBase.TypeBase getType() {
        return Actor.Type.PROJECTILE_LASER;
    }

    @Override
    protected float getSpeed() {
        // Distance per unit of update delta: ProjectileActor multiplies it by delta and subtracts
        // that step from the remaining range.
        return 40;
    }

    @Override
    protected float getSpread() {
        // On each reset a random offset between -0.1 and 0.1 is added to the shot's angle, so
        // laser shots barely deviate.
        return 0.1f;
    }

    @Override
    protected Repository.SoundId getFireSoundId() {
        return Repository.SoundId.FIRE_LASER;
    }

    @Override
    protected Actor.Type getExplosionType() {
        return Actor.Type.EXPLOSION_LASER;
    }

    @Override
    protected Paintable createPaintable(AssetRepository repository) {
        return new Laser(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), "projectile_laser");
    }
}
