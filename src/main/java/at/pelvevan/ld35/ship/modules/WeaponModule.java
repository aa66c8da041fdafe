/*
 * Base for weapon modules: the constructor turns barrel type, count and per-barrel stats into one
 * WeaponInfo, which getWeaponInfo then returns.
 */
package at.pelvevan.ld35.ship.modules;

import at.pelvevan.ld35.weapons.BarrelInfo;
import at.pelvevan.ld35.weapons.Turret;
import at.pelvevan.ld35.weapons.WeaponInfo;
import at.pelvevan.ld35.weapons.barrels.Barrel;

import com.badlogic.gdx.utils.Array;

public class WeaponModule extends Module {
    protected WeaponInfo weapon_info;

    public WeaponModule(Barrel.Type barrel_type, int num_barrels, int shot_count, float damage_per_shot, float range, float firing_delay) {
        weapon_info = createWeaponInfo(barrel_type, num_barrels, shot_count, damage_per_shot, range, firing_delay);
    }

    /**
     * Makes num_barrels identical BarrelInfo entries, so 0 or a negative count gives an empty
     * barrel list. Every weapon gets a MEDIUM turret base. Since the constructor calls this, an
     * override runs before the subclass's own fields are assigned.
     */
    protected WeaponInfo createWeaponInfo(Barrel.Type barrel_type, int num_barrels, int shot_count, float damage_per_shot, float range, float firing_delay) {
        WeaponInfo info = new WeaponInfo();

        info.barrels = new Array<BarrelInfo>();

        for (int i = 0; i < num_barrels; i++) {
            BarrelInfo barrel = new BarrelInfo();
            barrel.barrel_type = barrel_type;
            barrel.shot_count = shot_count;
            barrel.maximum_range = range;
            barrel.damage = damage_per_shot;
            info.barrels.add(barrel);
        }

        info.base_type = Turret.BaseType.MEDIUM;
        info.firing_delay = firing_delay;

        return info;
    }

    public WeaponInfo getWeaponInfo() {
        return weapon_info;
    }

    @Override
    public Type getType() {
        return Type.WEAPON;
    }
}
