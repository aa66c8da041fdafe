/*
 * Laser impact explosion: no camera shake, its own sound and particle effect, and a short flare
 * and core with a long orange-tinted flash.
 */
package at.pelvevan.ld35.world.actors.effects.explosions;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.Explosion;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FlashSprite;
import com.pridavo.paintables.Paintable;

public class LaserExplosion extends ExplosionActor
{
	public LaserExplosion(AssetRepository repository)
	{
		super(repository);
	}

	@Override
	public ActorBase.TypeBase getType()
	{
		return Actor.Type.EXPLOSION_LASER;
	}

	@Override
	protected float getShakeAmount()
	{
		// Zero, so each reset passes 0 to shakeCamera; the other explosions here pass 0.05 to 1.5.
		return 0f;
	}

	@Override
	protected Repository.SoundId getSoundId()
	{
		return Repository.SoundId.EXPLOSION_LASER;
	}

	@Override
	protected Paintable createPaintable(AssetRepository repository)
	{
		// The size argument 2.0 is the smallest of the explosions here, which range up to 8.0 for
		// the ship.
		Explosion explosion = new Explosion(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), 2.0f, "shadow");
		explosion.addParticleEffect(repository.getParticleEffectCopy(Repository.ParticleEffectId.EXPLOSION_LASER));

		FlashSprite flare_sprite = explosion.getFlare();
		// The flare and explosion durations are set only in this class; the others keep the
		// Explosion defaults.
		flare_sprite.setDuration(0.4f);

		FlashSprite explosion_sprite = explosion.getExplosion();
		explosion_sprite.setDuration(0.2f);

		FlashSprite flash_sprite = explosion.getFlash();
		// RGBA (1, 0.75, 0.25, 1): full red, three-quarter green, quarter blue, fully opaque.
		flash_sprite.setColor(1f, 0.75f, 0.25f, 1f);
		flash_sprite.setDuration(3.5f);
		flash_sprite.setFlashScale(-0.5f);

		return explosion;
	}
}
