package com.pridavo.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

/**
 * One ActorPool instance is created for every used actor type.
 */
public class ActorPool {
    
    /**
     * Type of actors in this pool.
     */
    private ActorBase.TypeBase type = null;
    
    /**
     * Actor factory.
     */
    private ActorFactoryBase factory = null;
    
    /**
     * Actors that are currently not in use.
     */
    private Array<ActorBase> free_actors = new Array<ActorBase>();
    
    /**
     * Whether the pool is still empty, i.e., no actors have been created yet.
     */
    private boolean empty = true;
    
    /**
     * Creates a new ActorPool object.
     * @param type Actor type.
     * @param factory Actor factory.
     */
    public ActorPool(ActorBase.TypeBase type, ActorFactoryBase factory) {
        this.type = type;
        this.factory = factory;
    }
    
    /**
     * Adds an actor to the pool (the actor won't be initialized and is thus only usable if it has been initialized in advance).
     * @param actor Actor.
     */
    public void addFreeActor(ActorBase actor) {
        // The actor is stored as given, so the caller must make sure it has this pool's type.
        free_actors.add(actor);
    }
    
    /**
     * Retrieves one actor from the pool whose data has not been initialized yet.
     * @return Actor.
     */
    public ActorBase getFreeActor() {
        if (free_actors.size == 0) {
            // Pool is exhausted, so add some more actors in advance
            createMoreActors();
        }
        
        // Actors are handed out last in, first out, so the most recently freed actor is reused
        // first.
        return free_actors.pop();
    }
    
    /**
     * Populates the pool with new actors. The number of created actors depends on whether it is the first request or not.
     */
    public void createMoreActors() {
        // Only the first call uses the initial count. Every later call uses the additional count,
        // even if the first call created nothing.
        int increment = (empty ? factory.getInitialActorCount(type) : factory.getAdditionalActorCount(type));
        empty = false;
        
        // Populate actor pool
        for (int i = 0; i < increment; ++i) {
            free_actors.add(factory.create(type));
        }
    }
    
    /**
     * Takes one actor from the pool and checks whether it exists and has the type of this pool. Errors are logged.
     */
    public void verifyActorType() {
        // The inspected actor is taken out of the pool and not put back.
        ActorBase actor = getFreeActor();
        
        // Inspect actor
        if (actor != null) {
            // Types are compared by reference, not by value.
            if (actor.getType() != type) {
                Gdx.app.error("ActorPool", "Actor type mismatch detected: " + type);
            }
        } else {
            // The factory did not create an actor for this type
            Gdx.app.error("ActorPool", "Undefined actor: " + type);
        }
    }
    
}
