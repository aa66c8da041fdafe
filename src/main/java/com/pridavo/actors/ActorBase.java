package com.pridavo.actors;

import com.badlogic.gdx.utils.Array;
import com.pridavo.paintables.Paintable;

/**
 * An actor that the actor pools hold and hand out by type.
 */
public interface ActorBase {

    /**
     * Actor type; its ordinal indexes the actor pools.
     */
    interface TypeBase {
        int ordinal();
    }

    TypeBase getType();

    Array<Paintable> getPaintables();

    void startPaintables();
}
