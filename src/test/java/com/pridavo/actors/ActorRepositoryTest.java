/*
 * Checks that ActorRepository refills an empty pool from its factory. The anonymous factory counts
 * every create call and returns a bare ActorBase of the requested type. The test expects the total
 * created to be the factory's initial count plus exactly one batch of its additional count for
 * that type.
 */
package com.pridavo.actors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.utils.Array;
import com.pridavo.paintables.Paintable;

class ActorRepositoryTest {

    private enum Type implements ActorBase.TypeBase { ROCK }

    @Test
    void anEmptyPoolIsRefilledFromTheFactory() {
        // A one-element array so the anonymous factory can increment the count: captured locals
        // must be effectively final.
        int[] created = new int[1];
        ActorFactoryBase factory = new ActorFactoryBase(null) {
            @Override
            public ActorBase create(ActorBase.TypeBase type) {
                created[0]++;
                return new ActorBase() {
                    @Override public TypeBase getType() { return type; }
                    @Override public Array<Paintable> getPaintables() { return null; }
                    @Override public void startPaintables() {}
                };
            }
        };
        ActorRepository repository = new ActorRepository(factory, Type.values());

        int initial = factory.getInitialActorCount(Type.ROCK);
        // Runs initial + 1 times. With an initial count of 3 that is four requests, so the last
        // one finds the pool empty and forces a refill.
        for (int i = 0; i <= initial; i++) {
            assertNotNull(repository.getFreeActor(Type.ROCK));
        }
        assertEquals(initial + factory.getAdditionalActorCount(Type.ROCK), created[0]);
    }
}
