package at.pelvevan.ld35.weapons;

import at.pelvevan.ld35.weapons.barrels.Barrel;

/**
 * Stores information on a barrel inside a {@link Turret}.
 */
public class BarrelInfo 
{
	/** Type of the barrel */
	public Barrel.Type barrel_type;
	
	/** Number of shots fired in one go */
	public int shot_count;
	
	/** Minimum range at which this barrel can be fired */
	public float minimum_range;
	
	/** Maximum range at which this barrel can be fired */
	public float maximum_range;
	
	/** Damage this barrel does */
	public float damage = 1.0f;
	
	/**
	 * Copied along with every other field by set().
	 */
	public float area_of_effect;
	
	public float force;
	
	/**
	 * Copies every field, so later edits to other do not change this object.
	 */
	public void set(BarrelInfo other)
	{
		this.barrel_type = other.barrel_type;
		this.shot_count = other.shot_count;
		this.minimum_range = other.minimum_range;
		this.maximum_range = other.maximum_range;
		this.damage = other.damage;
		this.area_of_effect = other.area_of_effect;
		this.force = other.force;
	}
}
