/*
 * Callbacks from Logic: the pre* methods fire when game over or level completion is scheduled, and
 * the matching on* methods fire after a 2-second countdown.
 */
package at.pelvevan.ld35.world;

import at.pelvevan.ld35.ship.modules.Module;

public interface GameListener {
    public void onGameOver();
    public void onModulePickup(Module module);
    public void onLevelComplete();
    
    public void preLevelComplete();
    public void preGameOver();
}
