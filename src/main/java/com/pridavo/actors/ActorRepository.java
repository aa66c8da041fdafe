package com.pridavo.actors;

/**
 * Holds one actor pool for every used actor type and hands out free actors by type.
 */
public class ActorRepository {
    
    /**
     * Pools of free actors, indexed by the ordinal of their actor type. Entries of unused types are null.
     */
    private ActorPool[] actor_pools = null;
    
    /**
     * Number of used actor types.
     */
    private int num_pools = 0;
    
    /**
     * Number of actor pools that have been prepared so far.
     */
    private int num_pools_prepared = 0;
    
    /**
     * Creates a new ActorRepository object.
     * @param factory Actor factory.
     * @param used_actor_types Used actor types (one pool is created for each of them).
     */
    public ActorRepository(ActorFactoryBase factory, ActorBase.TypeBase[] used_actor_types) {
        // Determine list size
        int max_idx = 0;
        // The array is sized by the largest ordinal plus one so that pools can be indexed directly
        // by ordinal. For example, types with ordinals 2 and 5 give a length of 6, with entries 0,
        // 1, 3 and 4 left null.
        for (int i = 0; i < used_actor_types.length; ++i)
            max_idx = Math.max(max_idx, used_actor_types[i].ordinal() + 1);
        
        // Set values
        num_pools = used_actor_types.length;
        actor_pools = new ActorPool[max_idx];
        for (int i = 0; i < used_actor_types.length; ++i) {
            ActorBase.TypeBase type = used_actor_types[i];
            // Each pool is stored at its type's ordinal, independent of the order in
            // used_actor_types.
            actor_pools[type.ordinal()] = new ActorPool(type, factory);
        }
    }
    
    /**
     * Returns the number of used actor pools.
     * @return Number of used actor pools.
     */
    public int getNumActorPools() {
        return num_pools;
    }
    
    /**
     * Prepares (by creating actors and verifying their type) the next non-prepared actor pool. If no more pools must be prepared, the function returns false.
     * @return true if a pool was prepared.
     */
    public boolean prepareNextActorPool() {
        // Prepare next pool on list
        if (num_pools_prepared < num_pools) {
            // Pools are prepared in ordinal order, one per call. Each call scans from the start
            // and skips the non-null pools that earlier calls already prepared.
            int num_pools_skipped = 0;
            for (int i = 0; i < actor_pools.length; ++i) {
                ActorPool pool = actor_pools[i];
                if (pool != null) {
                    // Skip pools that were prepared by earlier calls
                    if (num_pools_skipped < num_pools_prepared) {
                        ++num_pools_skipped;
                        continue;
                    }
                    
                    // Pools are filled before the check, so this first fill uses the factory's
                    // initial count. The check then removes one actor from the pool.
                    pool.createMoreActors();
                    pool.verifyActorType();
                    
                    // Another pool is prepared, and there may be more
                    ++num_pools_prepared;
                    
                    return true;
                }
            }
        }
        
        // No more pools to prepare
        return false;
    }
    
    /**
     * Prepares all actor pools.
     */
    public void prepareAllActorPools() {
        // Run all
        while (prepareNextActorPool()) {}
    }
    
    /**
     * Inserts the specified actor into the repository. The actor type is determined by the actor itself.
     * @param actor Actor that is freed.
     */
    public void addFreeActor(ActorBase actor) {
        // Null actors, and actors whose type has no pool, are dropped without notice.
        if (actor == null)
            return;
        
        ActorPool pool = getPool(actor.getType().ordinal());
        if (pool == null)
            return;
        
        // Insert actor
        pool.addFreeActor(actor);
    }
    
    /**
     * Returns an actor from the repository. If no elements of the specified type are available, new ones are created.
     * @param type Actor type.
     * @return Actor or null if the specified type is not used.
     */
    public ActorBase getFreeActor(ActorBase.TypeBase type) {
        ActorPool pool = getPool(type.ordinal());
        if (pool == null)
            return null;
        else
            return pool.getFreeActor();
    }
    
    /**
     * Returns an actor from the repository. If no elements of the specified type are available, new ones are created.
     * @param type_idx Actor type's index (the type ordinal).
     * @return Actor or null if the specified type is not used.
     */
    public ActorBase getFreeActor(int type_idx) {
        ActorPool pool = getPool(type_idx);
        if (pool == null)
            return null;
        else
            return pool.getFreeActor();
    }
    
    /**
     * Returns the actor pool for the specified type index.
     * @param type_idx Actor type index.
     * @return Actor pool or null if no such pool exists.
     */
    private ActorPool getPool(int type_idx) {
        // Indices at or beyond the array length count as unused types.
        if (type_idx >= actor_pools.length)
            return null;
        else
            return actor_pools[type_idx];
    }
    
    /**
     * Determines whether the specified actor type is used in the application. Note that it returns if the actor type is used, not whether there is an actor of the type immediately available.
     * @param type Actor type to query.
     * @return true if the application uses the specified actor type.
     */
    public boolean isTypeUsed(ActorBase.TypeBase type) {
        return (getPool(type.ordinal()) != null);
    }
    
}
