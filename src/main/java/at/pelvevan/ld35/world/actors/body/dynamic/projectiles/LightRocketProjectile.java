/*
 * Defines the light rocket, a ProjectileActor whose speed rises as it uses up its range, with its
 * own spread, fire sound and explosion type, and a rocket sprite.
 */
package at.pelvevan.ld35.world.actors.body.dynamic.projectiles;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.Rocket;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;

public class LightRocketProjectile extends ProjectileActor {
    public LightRocketProjectile(final AssetRepository repository) {
        super(repository);
    }

    @Override
    public ActorBase.TypeBase getType() {
        return Actor.Type.PROJECTILE_LIGHT_ROCKET;
    }

    @Override
    protected float getSpeed() {
        // Speed grows linearly as range is used up. At launch remaining equals starting, giving 12
        // * 0.65 = 7.8; halfway it is 12 * 2.325 = 27.9; at zero range it reaches 48. The formula
        // divides by starting_range, so that value must not be zero.
        return 12 * (4 - 3.35f * remaining_range / starting_range);
    }

    @Override
    protected float getSpread() {
        return 4;
    }

    @Override
    protected Repository.SoundId getFireSoundId() {
        return Repository.SoundId.FIRE_LIGHT_ROCKET;
    }

    @Override
    protected Actor.Type getExplosionType() {
        return Actor.Type.EXPLOSION_LIGHT_ROCKET;
    }

    @Override
    protected Paintable createPaintable(AssetRepository repository) {
        return new Rocket(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), "projectile_light_rocket");
    }
}
