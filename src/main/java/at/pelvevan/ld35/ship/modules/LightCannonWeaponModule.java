/*
 * Light cannon weapon module that builds three barrels unless given a count; every barrel receives
 * the same stats through WeaponModule.
 */
package at.pelvevan.ld35.ship.modules;

import at.pelvevan.ld35.weapons.barrels.Barrel;

public class LightCannonWeaponModule extends WeaponModule {

    public LightCannonWeaponModule() {
        this(3);
    }

    public LightCannonWeaponModule(int num_barrels) {
        super(Barrel.Type.LIGHT_CANNON,
                num_barrels,
                3, // shot count
                15f, // damage
                35f,// range
                0.3f); // firing delay
    }
}
