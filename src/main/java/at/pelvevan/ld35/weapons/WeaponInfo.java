package at.pelvevan.ld35.weapons;

import com.badlogic.gdx.utils.Array;

public class WeaponInfo 
{
	/** ID of the weapon - this is how it can be referenced */
	public String id;
	
	/**
	 * The ordinal selects the turret texture region index, so the enum order must match the atlas
	 * regions.
	 */
	public Turret.BaseType base_type;
	
	/**
	 * Delay between consecutive barrel shots, in update() delta units.
	 */
	public float firing_delay;

	/** The cooldown the turret needs on the module */
	public int cooldown = 0;
	
	public Array<BarrelInfo> barrels = new Array<BarrelInfo>();
}
