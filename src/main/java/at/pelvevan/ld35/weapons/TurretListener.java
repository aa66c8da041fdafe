package at.pelvevan.ld35.weapons;

import at.pelvevan.ld35.world.actors.Actor;

/**
 * Callbacks a Turret sends to each registered listener: spawns of projectiles and muzzle flashes
 * per shot, the start and end of a firing sequence, and a shake amount.
 */
public interface TurretListener 
{
	public void turretAddActor(Actor.Type type,
			                   float position_x,
			                   float position_y,
			                   float rotation);
	/**
	 * The shooter is whatever setShooter last set, and range is already shortened by the muzzle's
	 * distance from the turret.
	 */
	public void turretAddProjectile(Actor shooter,
							        Actor.Type type,
			                        float range,
			                        float maximum_range,
			                        float damage,
			                        float area_of_effect,
			                        float force,
			                        float position_x,
			                        float position_y,
			                        float rotation);
	
	public void turretStartedFiring();
	public void turretFinishedFiring();
	public void turretShake(float shake_value);
}
