/*
 * Light rocket explosion: a 0.1 camera shake, its own sound and particle effect, and a size-4
 * Explosion whose flash lasts longer than the default.
 */
package at.pelvevan.ld35.world.actors.effects.explosions;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.Explosion;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FlashSprite;
import com.pridavo.paintables.Paintable;

public class LightRocketExplosion extends ExplosionActor
{
	public LightRocketExplosion(AssetRepository repository)
	{
		super(repository);
	}

	@Override
	public ActorBase.TypeBase getType()
	{
		return Actor.Type.EXPLOSION_LIGHT_ROCKET;
	}

	@Override
	protected float getShakeAmount()
	{
		// Twice the light cannon's shake, and one fifteenth of the ship's 1.5.
		return 0.1f;
	}

	@Override
	protected Repository.SoundId getSoundId()
	{
		return Repository.SoundId.EXPLOSION_LIGHT_ROCKET;
	}

	@Override
	protected Paintable createPaintable(AssetRepository repository)
	{
		Explosion explosion = new Explosion(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), 4.0f, "shockwave2");
		explosion.addParticleEffect(repository.getParticleEffectCopy(Repository.ParticleEffectId.EXPLOSION_LIGHT_ROCKET));

		FlashSprite flash_sprite = explosion.getFlash();
		// Duration 4 with flash scale -0.5, the same scale the laser and ship flashes use.
		flash_sprite.setDuration(4f);
		flash_sprite.setFlashScale(-0.5f);

		return explosion;
	}
}
