/*
 * Picks the module paintable class from a module's type, giving each one the same AssetRepository
 * and the caller's size.
 */
package at.pelvevan.ld35.paintables;

import at.pelvevan.ld35.ship.modules.Module;
import at.pelvevan.ld35.ship.modules.WeaponModule;

import com.pridavo.game.AssetRepository;

public class PaintableFactory {

    private final AssetRepository repository;

    public PaintableFactory(AssetRepository repository) {
        this.repository = repository;
    }

    public ModulePaintableBase getModulePaintable(Module module, float size) {
        // Any type without its own case falls back to UnknownModulePaintable.
        switch(module.getType()) {
        case CORE:
            return new CoreModulePaintable(repository, size);
        case ENGINE:
            return new EngineModulePaintable(repository, size);
        case WEAPON:
            WeaponModulePaintable paintable = new WeaponModulePaintable(repository, size);
            // Assumes a WEAPON module is a WeaponModule, or the cast throws. Setting the weapon
            // info here is what lets fire shoot.
            paintable.setWeaponInfo(((WeaponModule)module).getWeaponInfo());
            return paintable;
        case QUEST:
            return new QuestModulePaintable(repository, size);
        default:
            return new UnknownModulePaintable(repository, size);
        }
    }

}
