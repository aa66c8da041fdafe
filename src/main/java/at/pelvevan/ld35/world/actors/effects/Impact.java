/*
 * Spawns a particle-effect burst on reset through the behaviour it inherits from EffectActor.
 */
package at.pelvevan.ld35.world.actors.effects;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;

public class Impact extends EffectActor {
    public Impact(AssetRepository repository) {
        super(repository);
    }

    @Override
    public ActorBase.TypeBase getType() {
        return Actor.Type.IMPACT;
    }

    @Override
    protected Paintable createPaintable(AssetRepository repository) {
        final Paintable paintable = new Paintable();
        // Builds a paintable with one normal layer that holds the particle effect obtained through
        // getParticleEffectCopy.
        paintable.addNormalLayer(500).add(repository.getParticleEffectCopy(Repository.ParticleEffectId.IMPACT_STARS));
        return paintable;
    }
}
