/*
 * Serves as the base for one-shot visual effects built from a single paintable that a subclass
 * supplies. reset places, rotates and starts that paintable, updatePaintables advances it each
 * frame, and isComplete reports when it has finished, which callers can use to retire the actor.
 */
package at.pelvevan.ld35.world.actors.effects;

import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.Actor;

import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;

public abstract class EffectActor extends Actor {

    protected EffectActor(final AssetRepository repository) {
        super(repository);
    }

    @Override
    protected void createPaintables(AssetRepository repository) {
        paintables.add(createPaintable(repository));
    }

    protected abstract Paintable createPaintable(AssetRepository repository);

    @Override
    public void reset(final Logic logic, final float x, final float y, final float angle) {
        paintables.get(0).setPosition(x, y);
        paintables.get(0).setRotation(angle);
        paintables.get(0).start();
    }

    public boolean isComplete() {
        return paintables.get(0).isComplete();
    }

    @Override
    public void updatePaintables(final float delta) {
        updatePaintable(delta);
    }

    public void updatePaintable(final float delta) {
        paintables.get(0).update(delta);
    }
}
