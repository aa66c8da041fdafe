package com.pridavo.actors;

import com.pridavo.game.AssetRepository;

/**
 * Creates the actors of the actor pools.
 */
public abstract class ActorFactoryBase {

    protected AssetRepository repository;

    protected ActorFactoryBase(AssetRepository repository) {
        this.repository = repository;
    }

    /**
     * Creates a new actor of the given type, or null if the type is unknown.
     */
    public abstract ActorBase create(ActorBase.TypeBase type);

    /**
     * Number of actors created when a pool is filled for the first time.
     */
    public int getInitialActorCount(ActorBase.TypeBase type) {
        return 10;
    }

    /**
     * Number of actors added when a pool has run dry; at least 1, as the pool takes one right away.
     */
    public int getAdditionalActorCount(ActorBase.TypeBase type) {
        return 5;
    }
}
