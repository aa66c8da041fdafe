/*
 * Ship destruction explosion, the largest effect here: the strongest camera shake, a size-8
 * Explosion, and an enlarged, long-lasting flash on top of its own sound and particle effect.
 */
package at.pelvevan.ld35.world.actors.effects.explosions;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.Explosion;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FlashSprite;
import com.pridavo.paintables.Paintable;

public class ShipExplosion extends ExplosionActor
{
	public ShipExplosion(AssetRepository repository)
	{
		super(repository);
	}

	@Override
	public ActorBase.TypeBase getType()
	{
		return Actor.Type.EXPLOSION_SHIP;
	}

	@Override
	protected float getShakeAmount()
	{
		// 1.5 is the highest shake value of any explosion here.
		return 1.5f;
	}

	@Override
	protected Repository.SoundId getSoundId()
	{
		return Repository.SoundId.EXPLOSION_SHIP;
	}

	@Override
	protected Paintable createPaintable(AssetRepository repository)
	{
		Explosion explosion = new Explosion(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), 8.0f, "shockwave2");
		explosion.addParticleEffect(repository.getParticleEffectCopy(Repository.ParticleEffectId.EXPLOSION_SHIP));

		FlashSprite flash_sprite = explosion.getFlash();
		// Twenty units is the only flash resized in these classes; the others keep the Explosion
		// default size.
		flash_sprite.setSizeAndCenter(20f);
		// The only flash given two duration values; the others call the single-argument overload.
		flash_sprite.setDuration(15f, 5f);
		flash_sprite.setFlashScale(-0.5f);

		return explosion;
	}
}
