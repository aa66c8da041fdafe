/*
 * Laser weapon module that builds three barrels unless given a count; every barrel gets the same
 * stats through WeaponModule.
 */
package at.pelvevan.ld35.ship.modules;

import at.pelvevan.ld35.weapons.barrels.Barrel;

public class LaserWeaponModule extends WeaponModule {

    public LaserWeaponModule() {
        this(3);
    }

    public LaserWeaponModule(int num_barrels) {
        super(Barrel.Type.LASER,
                num_barrels,
                3, // shot count
                10f, // damage
                30f,// range
                0.2f); // firing delay
    }
}
