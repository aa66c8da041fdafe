/*
 * Base for explosion effects: each reset plays the sound chosen by the subclass's sound id at
 * getSoundVolume and shakes the camera through the given Logic by getShakeAmount.
 */
package at.pelvevan.ld35.world.actors.effects.explosions;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.effects.EffectActor;

import com.pridavo.game.AssetRepository;
import com.pridavo.util.SoundPlayer;

public abstract class ExplosionActor extends EffectActor
{
	private SoundPlayer sound_player;

	protected ExplosionActor(AssetRepository repository)
	{
		super(repository);

		// This runs inside the base constructor, so subclass overrides of getSoundId must not rely
		// on their own fields; a null id leaves the explosion silent.
		Repository.SoundId sound_id = getSoundId();

		if(sound_id != null)
			sound_player = repository.getSoundPlayer(sound_id);
	}

	@Override
	public void reset(Logic logic, float x, float y, float rotation)
	{
		super.reset(logic, x, y, rotation);

		if(sound_player != null)
			sound_player.play(getSoundVolume());

		// Runs on every reset, even when the shake amount is zero.
		logic.shakeCamera(getShakeAmount());
	}

	protected abstract float getShakeAmount();
	protected abstract Repository.SoundId getSoundId();

	protected float getSoundVolume()
	{
		return 0.25f;
	}
}
