/*
 * Muzzle flash for light rocket launches: a size-3 flash with no flame, tinted yellowish at half
 * opacity. As a plain EffectActor it does not get the sound and camera shake ExplosionActor adds
 * on reset.
 */
package at.pelvevan.ld35.world.actors.effects.muzzleflashes;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.MuzzleFlashWithoutFlame;
import at.pelvevan.ld35.world.actors.Actor;
import at.pelvevan.ld35.world.actors.effects.EffectActor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FlashSprite;
import com.pridavo.paintables.Paintable;

public class LightRocketMuzzleFlash extends EffectActor
{
	public LightRocketMuzzleFlash(AssetRepository repository)
	{
		super(repository);
	}

	@Override
	public ActorBase.TypeBase getType()
	{
		return Actor.Type.MUZZLE_FLASH_LIGHT_ROCKET;
	}

	@Override
	protected Paintable createPaintable(AssetRepository repository)
	{
		// The flameless paintable holds only the flash sprite configured below.
		MuzzleFlashWithoutFlame muzzle_flash = new MuzzleFlashWithoutFlame(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), 3f, "shadow2");

		FlashSprite flash_sprite = muzzle_flash.getFlash();
		// RGBA (1, 0.9, 0.5, 0.5): the 0.5 alpha makes it half transparent.
		flash_sprite.setColor(1f, 0.9f, 0.5f, 0.5f);
		flash_sprite.setDuration(2f);

		return muzzle_flash;
	}
}
