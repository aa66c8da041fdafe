/*
 * Module destruction explosion: a strong 0.75 camera shake, its own sound and particle effect, and
 * a size-6 Explosion left with default sprite settings.
 */
package at.pelvevan.ld35.world.actors.effects.explosions;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.Explosion;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;

public class ModuleExplosion extends ExplosionActor
{
	public ModuleExplosion(AssetRepository repository)
	{
		super(repository);
	}

	@Override
	public ActorBase.TypeBase getType()
	{
		return Actor.Type.EXPLOSION_MODULE;
	}

	@Override
	protected float getShakeAmount()
	{
		// Larger than every weapon explosion here but half the ship explosion's 1.5.
		return 0.75f;
	}

	@Override
	protected Repository.SoundId getSoundId()
	{
		return Repository.SoundId.EXPLOSION_MODULE;
	}

	@Override
	protected Paintable createPaintable(AssetRepository repository)
	{
		// Size 6.0, second only to the ship explosion's 8.0.
		Explosion explosion = new Explosion(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), 6.0f, "shockwave2");
		explosion.addParticleEffect(repository.getParticleEffectCopy(Repository.ParticleEffectId.EXPLOSION_MODULE));
		return explosion;
	}
}
