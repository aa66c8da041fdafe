/*
 * Small muzzle flash: a size-2 flash with flame, using the "flare" region and library defaults,
 * and no sound or camera shake.
 */
package at.pelvevan.ld35.world.actors.effects.muzzleflashes;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.MuzzleFlashWithFlame;
import at.pelvevan.ld35.world.actors.Actor;
import at.pelvevan.ld35.world.actors.effects.EffectActor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;

public class SmallMuzzleFlash extends EffectActor
{
	public SmallMuzzleFlash(AssetRepository repository)
	{
		super(repository);
	}

	@Override
	public ActorBase.TypeBase getType()
	{
		return Actor.Type.MUZZLE_FLASH_SMALL;
	}

	@Override
	protected Paintable createPaintable(AssetRepository repository)
	{
		// Nothing is tuned after construction, unlike the light rocket muzzle flash.
		return new MuzzleFlashWithFlame(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), 2f, "flare");
	}
}
