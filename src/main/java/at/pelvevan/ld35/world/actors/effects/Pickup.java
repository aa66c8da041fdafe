/*
 * Shows a bonus sprite and plays the module-collected sound each time the effect is reset.
 */
package at.pelvevan.ld35.world.actors.effects;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.Bonus;
import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;
import com.pridavo.util.SoundPlayer;

public class Pickup extends EffectActor {
    private SoundPlayer sound_player;

    public Pickup(AssetRepository repository) {
        super(repository);

        // The sound player is fetched once here and reused on every reset.
        this.sound_player = repository.getSoundPlayer(Repository.SoundId.MODULE_COLLECTED);
    }

    @Override
    public ActorBase.TypeBase getType() {
        return Actor.Type.PICKUP;
    }

    @Override
    protected Paintable createPaintable(AssetRepository repository) {
        return new Bonus(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), 3f);
    }

    @Override
    public void reset(Logic logic, float x, float y, float angle) {
        super.reset(logic, x, y, angle);

        // Played after super.reset, so the sound starts together with the positioned and started
        // sprite.
        this.sound_player.play();
    }
}
