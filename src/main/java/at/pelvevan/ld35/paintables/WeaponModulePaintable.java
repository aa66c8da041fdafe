/*
 * Module paintable that shows a module_weapon base sprite with a turret at 0.8 of its size, turned
 * 90, both on normal_layer. setWeaponInfo passes the weapon on to the turret. fire returns without
 * acting until the turret has weapon info, and becoming damaged aborts firing.
 */
package at.pelvevan.ld35.paintables;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.weapons.Turret;
import at.pelvevan.ld35.weapons.TurretListener;
import at.pelvevan.ld35.weapons.WeaponInfo;
import at.pelvevan.ld35.world.actors.Actor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pridavo.game.AssetRepository;

public class WeaponModulePaintable extends ModulePaintableBase {

    private Turret turret;

    public WeaponModulePaintable(AssetRepository repository, float size) {
        super(repository, size);

        Sprite sprite = repository.getTextureAtlas(Repository.TextureAtlasId.GAME).createSprite("module_weapon");
        sprite.setSize(size, size);
        sprite.setOrigin(size / 2.0f, size / 2.0f);
        normal_layer.add(sprite);
        
        turret = new Turret(repository.getTextureAtlas(Repository.TextureAtlasId.GAME), size * 0.8f);
        normal_layer.add(turret)
                .setRelativeRotation(90);
    }

    public void setWeaponInfo(WeaponInfo info) {
        turret.setWeapon(info);
    }

    public void fire(Actor shooter, TurretListener listener) {
        // When no weapon info has been set, neither the shooter nor the listener is touched and
        // nothing fires.
        if(turret.getWeaponInfo() == null) {
            return;
        }

        // Shooter and listener are applied to the turret before it reloads and fires.
        turret.setShooter(shooter);
        turret.addListener(listener);
        turret.reload();
        turret.fire(20);
    }

    @Override
    public void setDamaged(boolean damaged) {
        // The base handles smoke, alpha and z first. Firing is aborted on every call with true,
        // even when already damaged, because the base's early return does not skip this step.
        super.setDamaged(damaged);

        if(damaged) {
            turret.abortFiring();
        }
    }

}
