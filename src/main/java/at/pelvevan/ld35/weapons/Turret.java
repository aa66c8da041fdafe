/*
 * Runs a weapon turret built from one texture atlas as a bottom and a top sprite component plus
 * its barrels. setWeapon rebuilds the barrels from a WeaponInfo, picks the base sprites and sets
 * the delay between shots. fire then starts a sequence that update advances, firing one barrel per
 * delay and moving to the next loaded barrel until all are empty. Each shot is handed to the
 * registered TurretListeners as a projectile, optional muzzle flashes and a shake, so the turret
 * spawns nothing itself.
 */
package at.pelvevan.ld35.weapons;

import at.pelvevan.ld35.weapons.barrels.Barrel;
import at.pelvevan.ld35.weapons.barrels.BarrelFactory;
import at.pelvevan.ld35.world.actors.Actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.animatedobject.AnimatedComponent;
import com.pridavo.animatedobject.AnimatedObject;

public class Turret extends AnimatedObject
{
	public enum BaseType
	{
		SMALL,
		MEDIUM,
		LARGE,
		ARTILLERY_MEDIUM,
		ARTILLERY_LARGE
	}
	
	private AnimatedComponent bottom;
	private AnimatedComponent top;
	
	private Array<TextureAtlas.AtlasRegion> regions_bottom;
	private Array<TextureAtlas.AtlasRegion> regions_top;
	
	private Array<Barrel> barrels = new Array<Barrel>();
	private BarrelFactory barrel_factory;
	private Actor shooter;
	private boolean firing;
	private float remaining_firing_delay;
	private float maximum_firing_delay;
	private int firing_barrel_idx;
	private float firing_distance;
	
	private Array<TurretListener> listeners = new Array<TurretListener>();
	private WeaponInfo weapon_info;
	
	public Turret(TextureAtlas texture_atlas, float size)
	{
		super(size);
		
		barrel_factory = new BarrelFactory(texture_atlas);
		
		// utilize the bottom image for overall scale
		sprite_scale = texture_atlas.findRegion("turret_bottom", 2).getRegionWidth() / size;
		
		// sprite_scale above divides the width of turret_bottom region 2 by size, for example 64
		// over 32 gives 2, and all components and barrels are scaled by it.
		regions_bottom = texture_atlas.findRegions("turret_bottom");
		bottom = body_component = addComponent(regions_bottom.get(0));
		
		regions_top = texture_atlas.findRegions("turret_top");
		top = addComponent(regions_top.get(0));
	}
	
	public void addListener(TurretListener listener)
	{
		if (listeners.indexOf(listener, true) == -1)
		{
			listeners.add(listener);
		}
	}
	
	private void addProjectile(Actor.Type type,
							   float range,
							   float maximum_range,
							   float damage,
							   float area_of_effect,
							   float force,
							   float x,
							   float y,
							   float rotation)
	{
		for (int idx = 0; idx < listeners.size; ++idx)
		{
			listeners.get(idx).turretAddProjectile(shooter,
					                               type,
					                               range,
					                               maximum_range,
					                               damage,
					                               area_of_effect,
					                               force,
					                               x,
					                               y,
					                               rotation);
		}
	}
	
	private void addActor(Actor.Type type, float x, float y, float rotation)
	{
		for (int idx = 0; idx < listeners.size; ++idx)
		{
			listeners.get(idx).turretAddActor(type,
					                          x,
					                          y,
					                          rotation);
		}		
	}
	
	private void startedFiring()
	{
		for (int idx = 0; idx < listeners.size; ++idx)
		{
			listeners.get(idx).turretStartedFiring();
		}		
	}
	
	private void finishedFiring()
	{
		for (int idx = 0; idx < listeners.size; ++idx)
		{
			listeners.get(idx).turretFinishedFiring();
		}		
	}
	
	private void shake(float amount)
	{
		for (int idx = 0; idx < listeners.size; ++idx)
		{
			listeners.get(idx).turretShake(amount);
		}				
	}
	
	public void setShooter(Actor shooter)
	{
		this.shooter = shooter;
	}
	
	public void setWeapon(WeaponInfo weapon_info)
	{
		// Old barrels are detached from the component list before new ones are built.
		for (int idx = 0; idx < barrels.size; ++idx)
		{
			removeComponent(barrels.get(idx));
		}
		barrels.clear();
		
		for (BarrelInfo barrel_info : weapon_info.barrels)
		{
			addBarrel(barrel_info);
		}
		
		// determine region indices for both textures
		int bottom_idx = weapon_info.base_type.ordinal();
		// Ordinals run from SMALL 0 to ARTILLERY_LARGE 4; the top uses the ordinal as is, while
		// artillery bottoms reuse the MEDIUM and LARGE bases, so ARTILLERY_LARGE takes bottom 2
		// and top 4.
		int top_idx = bottom_idx;
		
		if (weapon_info.base_type == BaseType.ARTILLERY_LARGE)
		{
			bottom_idx = 2;
		}
		else if (weapon_info.base_type == BaseType.ARTILLERY_MEDIUM)
		{
			bottom_idx = 1;
		}
		
		bottom.setRegionCenteredWithoutInterpolation(regions_bottom.get(bottom_idx), sprite_scale);
		top.setRegionCenteredWithoutInterpolation(regions_top.get(top_idx), sprite_scale);
		
		// Placement reads the top component's size, so it runs after the new top region is set.
		updateBarrelPlacement();
		
		maximum_firing_delay = weapon_info.firing_delay;
		
		this.weapon_info = weapon_info;
	}
	
	private void addBarrel(BarrelInfo barrel_info)
	{
		// Entries without a barrel type, and types the factory turns into null, add nothing.
		if (barrel_info.barrel_type == null)
		{
			return;
		}
		
		Barrel barrel = barrel_factory.create(barrel_info.barrel_type);
		
		if (barrel != null)
		{
			addComponent(barrel);
			barrel.reset(sprite_scale);
			barrels.add(barrel);
			
			if (barrel.isOnTop() == false)
			{
				// set order to one behind bottom
				setComponentOrder(bottom, barrel);
			}
			
			barrel.setBarrelInfo(barrel_info);
		}
	}
	
	private void updateBarrelPlacement()
	{
		// Only one to three barrels are placed; with any other count the barrels keep the
		// placement left by reset.
		if (barrels.size == 1)
		{
			placeCenterBarrel(barrels.get(0));
		}
		else if (barrels.size == 2)
		{
			placeLeftBarrel(barrels.get(0));
			placeRightBarrel(barrels.get(1));
		}
		else if (barrels.size == 3)
		{
			placeCenterBarrel(barrels.get(0));
			placeLeftBarrel(barrels.get(1));
			placeRightBarrel(barrels.get(2));
			
			// With three barrels, a centre barrel on top is reordered against the right barrel if
			// that one is on top, otherwise against an on-top left one.
			if (barrels.get(0).isOnTop())
			{
				if (barrels.get(2).isOnTop())
				{
					setComponentOrder(barrels.get(2), barrels.get(0));
				}
				else if (barrels.get(1).isOnTop())
				{
					setComponentOrder(barrels.get(1), barrels.get(0));
				}				
			}
		}
	}
	
	private void placeLeftBarrel(Barrel barrel)
	{
		// Index 0 takes the barrel's own offset plus a fifth of the top's width when not centred;
		// for a top 20 high, index 1 becomes +10 on top and +5 underneath, mirrored to -10 and -5
		// by placeRightBarrel.
		barrel.transformation[0] = barrel.getOffsetX();
		
		if (barrel.isCentered() == false)
		{
			barrel.transformation[0] += top.getWidth() / 5.0f; 
		}
		
		if (barrel.isOnTop())
		{
			barrel.transformation[1] = top.getHeight() / 2.0f;
		}
		else
		{
			barrel.transformation[1] = top.getHeight() / 4.0f;
		}
	}
	
	private void placeCenterBarrel(Barrel barrel)
	{
		// Index 1 is left untouched; a centred barrel among several is pulled back by an eighth of
		// the top's width, e.g. 4 for a top 32 wide.
		barrel.transformation[0] = barrel.getOffsetX();
		
		if (barrel.isCentered() == false)
		{
			barrel.transformation[0] += top.getWidth() / 4.0f;
		}
		else if (barrels.size > 1)
		{
			barrel.transformation[0] -= top.getWidth() / 8.0f;
		}
	}

	private void placeRightBarrel(Barrel barrel)
	{
		barrel.transformation[0] = barrel.getOffsetX();
		
		if (barrel.isCentered() == false)
		{
			barrel.transformation[0] += top.getWidth() / 5.0f; 
		}
		
		if (barrel.isOnTop())
		{
			barrel.transformation[1] = -top.getHeight() / 2.0f;
		}
		else
		{
			barrel.transformation[1] = -top.getHeight() / 4.0f;
		}
	}
	
	@Override
	protected void updateAnimation(float delta)
	{
		bottom.transformation[2] = -getRotation();
	}
	
	@Override
	protected void applyTransformationToPosition()
	{
		// Offsets position by the first two animation values along the component axes vx and vy.
		position.add(component_vx.x * animation[0], component_vx.y * animation[0]);
		position.add(component_vy.x * animation[1], component_vy.y * animation[1]);
	}
	
	@Override
	public void update(float delta)
	{
		for (int idx = 0; idx < barrels.size; ++idx)
		{
			barrels.get(idx).update(delta);
		}
		
		super.update(delta);
		
		if (firing == false) return;
		
		// Time left over below zero is dropped when the delay is reset further down, so at most
		// one shot fires per update.
		remaining_firing_delay -= delta;
		if (remaining_firing_delay > 0.0f) return;
		
		Barrel barrel = barrels.get(firing_barrel_idx);
		barrel.fire();
		Actor.Type projectile_type = barrel.getProjectileType();
		Actor.Type muzzle_flash_front_type = barrel.getMuzzleFlashFrontType();
		Actor.Type muzzle_flash_back_type = barrel.getMuzzleFlashBackType();
		
		Vector2 front_position = barrel.getFrontPosition();
		
		// calculate the correction the range has to get when adding it to the projectile's position
		float range_correction = front_position.dst(position);
		
		// determine the projectile's maximum range
		float maximum_range = barrel.getMaximumRange() - range_correction;
		
		// Range starts at the full maximum; a barrel reaching 500 with its muzzle 20 from the
		// centre gives 480, keeping the reach measured from the turret's position.
		float range = maximum_range;
		
		if (barrel.isAimedAtPoint())
		{
			// A barrel aimed at a point stops at the target: firing_distance 300 gives 280, and a
			// target nearer than the muzzle gives 0.
			range = Math.max(0.0f, firing_distance - range_correction);
		}
		
		addProjectile(projectile_type,
				      range,
				      maximum_range,
				      barrel.getDamage(),
				      barrel.getAreaOfEffect(),
				      barrel.getForce(),
				      front_position.x,
				      front_position.y,
				      getRotation());
		
		if (muzzle_flash_front_type != null)
		{
			addActor(muzzle_flash_front_type,
				     front_position.x,
				     front_position.y,
				     getRotation());
		}
		
		if (muzzle_flash_back_type != null)
		{
			Vector2 back_position = barrel.getBackPosition();
			
			// The back flash points opposite the turret's rotation.
			addActor(muzzle_flash_back_type,
				     back_position.x,
				     back_position.y,
				     getRotation() + 180.0f);			
		}
		
		remaining_firing_delay = maximum_firing_delay;
	
		shake(barrel.getShakeAmount());
		
		// find next firing barrel
		int next_firing_barrel_idx = firing_barrel_idx;
		// Steps forward cyclically from the current barrel, skipping empty ones and stopping on
		// coming back round; with three barrels, current 0 and barrel 1 empty, it lands on 2. If
		// only the barrel just fired still has shots, that barrel fires again.
		do
		{
			next_firing_barrel_idx = (next_firing_barrel_idx + 1) % barrels.size;
		}
		while ((barrels.get(next_firing_barrel_idx).isEmpty()) && (firing_barrel_idx != next_firing_barrel_idx));
		
		// Ending on an empty barrel means every barrel is empty, which ends the sequence.
		if (barrels.get(next_firing_barrel_idx).isEmpty())
		{
			firing = false;
			finishedFiring();
		}
		else
		{
			firing_barrel_idx = next_firing_barrel_idx;
		}
	}
	
	public void reload()
	{
		for (int idx = 0; idx < barrels.size; ++idx)
		{
			barrels.get(idx).reload();
		}		
	}
	
	/**
	 * Needs at least one barrel, since update reads the one at index 0; the zero delay fires the
	 * first shot on the next update.
	 */
	public void fire(float distance)
	{
		firing = true;
		firing_barrel_idx = 0;
		remaining_firing_delay = 0.0f;
		firing_distance = distance;
		startedFiring();
	}
	
	public boolean isFiring()
	{
		return firing;
	}
	
	public void abortFiring()
	{
		// Unlike running out of shots, this sends no turretFinishedFiring.
		firing = false;
	}
	
	public float getMinimumRange()
	{
		// With no barrels this starting value is returned unchanged, while getMaximumRange returns
		// 0.
		float minimum_range = 99990.0f;
		
		for (int idx = 0; idx < barrels.size; ++idx)
		{
			minimum_range = Math.min(minimum_range, barrels.get(idx).getMinimumRange());
		}
		
		return minimum_range;
	}
	
	public float getMaximumRange()
	{
		float maximum_range = 0.0f;
		
		for (int idx = 0; idx < barrels.size; ++idx)
		{
			maximum_range = Math.max(maximum_range, barrels.get(idx).getMaximumRange());
		}
		
		return maximum_range;
	}
	
	public boolean isAimingAtPoint()
	{
		// Judged by the first barrel only, so at least one barrel is needed.
		return barrels.first().isAimedAtPoint();
	}
	
	public WeaponInfo getWeaponInfo()
	{
		return weapon_info;
	}
}
