package at.pelvevan.ld35.ship.modules;

import at.pelvevan.ld35.weapons.barrels.Barrel;

public class RocketWeaponModule extends WeaponModule {
    /**
     * Defaults to three barrels, each set to a shot count of 2.
     */
    public RocketWeaponModule() {
        this(3);
    }

    public RocketWeaponModule(int num_barrels) {
        super(Barrel.Type.LIGHT_ROCKET,
                num_barrels,
                2, // shot count
                13f, // damage
                25f,// range
                0.2f); // firing delay
    }

}
