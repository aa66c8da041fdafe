/*
 * Light cannon hit explosion: a light camera shake, its own sound and particle effect, and default
 * flare, core and flash settings on a size-2.5 Explosion.
 */
package at.pelvevan.ld35.world.actors.effects.explosions;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.Explosion;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;

public class LightCannonExplosion extends ExplosionActor
{
	public LightCannonExplosion(AssetRepository repository)
	{
		super(repository);
	}

	@Override
	public ActorBase.TypeBase getType()
	{
		return Actor.Type.EXPLOSION_LIGHT_CANNON;
	}

	@Override
	protected float getShakeAmount()
	{
		// 0.05 sits between the laser's 0 and the light rocket's 0.1.
		return 0.05f;
	}

	@Override
	protected Repository.SoundId getSoundId()
	{
		return Repository.SoundId.EXPLOSION_LIGHT_CANNON;
	}

	@Override
	protected Paintable createPaintable(AssetRepository repository)
	{
		// Uses the "shockwave2" region like the rocket, module and ship explosions; only the laser
		// uses "shadow".
		Explosion explosion = new Explosion(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), 2.5f, "shockwave2");
		explosion.addParticleEffect(repository.getParticleEffectCopy(Repository.ParticleEffectId.EXPLOSION_LIGHT_CANNON));
		return explosion;
	}
}
