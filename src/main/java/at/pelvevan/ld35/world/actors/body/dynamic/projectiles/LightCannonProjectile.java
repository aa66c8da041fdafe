/*
 * Defines the light cannon shell, a ProjectileActor with a fixed, moderate speed, a wide random
 * spread, its own fire sound and explosion type, and a bullet sprite.
 */
package at.pelvevan.ld35.world.actors.body.dynamic.projectiles;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.Bullet;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;

public class LightCannonProjectile extends ProjectileActor {
    public LightCannonProjectile(final AssetRepository repository) {
        super(repository);
    }

    @Override
    public ActorBase.TypeBase getType() {
        return Actor.Type.PROJECTILE_LIGHT_CANNON;
    }

    @Override
    protected float getSpeed() {
        // Half the laser's speed: each update moves the shell delta times 20 along its aim
        // direction.
        return 20;
    }

    @Override
    protected float getSpread() {
        // Each shot's angle gets a random offset between -5 and 5 in reset, fifty times the
        // laser's spread.
        return 5;
    }

    @Override
    protected Repository.SoundId getFireSoundId() {
        return Repository.SoundId.FIRE_LIGHT_CANNON;
    }

    @Override
    protected Actor.Type getExplosionType() {
        return Actor.Type.EXPLOSION_LIGHT_CANNON;
    }

    @Override
    protected Paintable createPaintable(AssetRepository repository) {
        return new Bullet(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), "projectile_light_cannon");
    }
}
