/*
 * Drives a player or bot ship built from modules, each an enabled child body in one body group
 * with its own paintable. setLayout creates module bodies and animates them into slot positions,
 * while update runs those animations, applies rotation, engine thrust and weapon cooldown, and
 * removes modules whose paintables have completed. onCollision damages modules, and losing the
 * core triggers explode, which flings every module outward and disables the ship. The three module
 * maps and the inherited paintable lists are kept in step by getOrCreateModule and removeModule,
 * and reset clears them all together.
 */
package at.pelvevan.ld35.world.actors.body.dynamic;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.EngineModulePaintable;
import at.pelvevan.ld35.paintables.ModulePaintableBase;
import at.pelvevan.ld35.paintables.PaintableFactory;
import at.pelvevan.ld35.paintables.WeaponModulePaintable;
import at.pelvevan.ld35.ship.Layout;
import at.pelvevan.ld35.ship.SlotPosition;
import at.pelvevan.ld35.ship.modules.Module;
import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.Actor;
import at.pelvevan.ld35.world.actors.body.BodyActor;
import at.pelvevan.ld35.world.actors.body.ModulePickupActor;
import at.pelvevan.ld35.world.actors.body.cell.RockCell;
import at.pelvevan.ld35.world.actors.body.dynamic.projectiles.ProjectileActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.pridavo.actors.ActorBase;
import com.pridavo.collision.Body;
import com.pridavo.collision.BodyGroup;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;
import com.pridavo.util.MathHelper;
import com.pridavo.util.SoundPlayer;

import java.util.Iterator;

public class Ship extends DynamicActor {
	private static final float MODULE_SIZE = 2;

	private static final float BODY_ANIMATION_MOVE_SPEED = 8;
	private static final float BODY_ANIMATION_ROTATE_SPEED = 270;
	private static final float IMPACT_EFFECT_DELAY = 0.2f;

	private static final Color BODY_ANIMATION_COLOR = new Color(0.8f, 0.8f, 0.5f, 1);
	private static final Color HURT_COLOR = new Color(1, 0, 0, 1);
	private static final Color PICKUP_COLOR = new Color(0.7f, 1, 0, 1);

	/**
	 * Used by fire, so setLogic must be called before firing.
	 */
	private Logic logic;
	private boolean bot;

	private PaintableFactory paintable_factory;

	private BodyGroup body_group;

	private Layout layout;
	/**
	 * Each module that has a body also has a paintable in the next map; getOrCreateModule adds
	 * both and removeModule drops both.
	 */
	private ObjectMap<Module, Body> module_to_body_map = new ObjectMap<Module, Body>();
	private ObjectMap<Module, ModulePaintableBase> module_to_paintable_map = new ObjectMap<Module, ModulePaintableBase>();

	/**
	 * Only modules whose slot x is non-negative in the current layout; inactive modules may still
	 * have bodies while they animate away.
	 */
	private Array<Module> active_modules = new Array<Module>();

	private SoundPlayer sound_layout_changed;
	private SoundPlayer sound_quest_module_destroyed;

	/**
	 * One child body moving from a start pose to an end pose over duration seconds; destroy_on_end
	 * makes its paintable stop once it arrives.
	 */
	class BodyAnimation {
		public Body body;
		public float start_rotation;
		public Vector2 start_position = new Vector2();
		public float end_rotation;
		public Vector2 end_position = new Vector2();
		public float progress;
		public float duration;

		public boolean destroy_on_end;
	}

	private Array<BodyAnimation> module_body_animations = new Array<BodyAnimation>();

	private boolean rotate_right = false;
	private boolean rotate_left = false;
	private boolean move_forward = false;

	/**
	 * Velocity kept between frames; it decays each update and gains engine thrust while moving
	 * forward.
	 */
	private Vector2 current_movement = new Vector2();

	private Vector2 combined_movement = new Vector2();
	private Vector2 combined_movement_world = new Vector2();
	private Vector2 movement_helper = new Vector2();

	private float engine_flame_amount = 0;
	/**
	 * Counts down in update; a body collision spawns an impact effect only when it is at or below
	 * zero or at least the full delay.
	 */
	private float impact_effect_delay;

	/**
	 * Seconds left until fire works again; cooldown is what each successful fire resets it to.
	 */
	private float active_cooldown = 0;
	private float cooldown = 3;

	private float max_rotation_speed = 20;

	private boolean exploded;

	public Ship(AssetRepository repository) {
		super(repository);
		paintable_factory = new PaintableFactory(repository);
		// The group is stored twice so module children can be managed through body_group while
		// inherited code uses body.
		this.body = body_group = new BodyGroup();
		this.body.setCollisionResponseFactor(0.5f);

		sound_layout_changed = repository.getSoundPlayer(Repository.SoundId.LAYOUT_CHANGED);
		sound_quest_module_destroyed = repository.getSoundPlayer(Repository.SoundId.QUEST_MODULE_DESTROYED);
	}

	@Override
	public ActorBase.TypeBase getType() {
		return Actor.Type.SHIP;
	}

	@Override
	public boolean canCollideWith(BodyActor actor) {
		/*
		 * Bots pass through rocks, and an exploded ship
		 * collides with nothing
		 */
		if (exploded || (bot && actor instanceof RockCell)) {
			return false;
		}

		return true;
	}

	@Override
	public void onCollision(BodyActor actor, Body own_body, Body other_body,
			Logic logic) {

		/*
		 * If we are a bot and collide with another bot,
		 * ignore the collision
		 */
		if (bot && actor instanceof Ship) {
			Ship ship = (Ship) actor;
			if (ship.isBot())
				return;
		}

		// Pickups are handled before the payload cast below, so the rest of this method only ever
		// deals with damage to a module.
		if (actor.getType() == Actor.Type.MODULE_PICKUP) {
			logic.addActor(Actor.Type.PICKUP, other_body.getX(), other_body.getY(), 0);

			logic.onModulePickup(this, (ModulePickupActor)actor);

			for (int idx = 0; idx < paintables.size; idx++) {
				paintables.get(idx).flash(PICKUP_COLOR, 1);
			}
			return;
		}
		// The payload is the module set in getOrCreateModule; already damaged modules take no more
		// hits.
		Module module = (Module) own_body.getPayload();
		if (module == null)
			return;
		if (module.isDamaged())
			return;
		if (actor instanceof ProjectileActor) {
			ProjectileActor projectile_actor = (ProjectileActor) actor;

			module.setHealth(module.getHealth() - projectile_actor.getDamage());
		} else if (actor instanceof BodyActor) {
			// Any other body deals 1 damage per collision callback, while projectiles deal their
			// own damage value.
			module.setHealth(module.getHealth() - 1);

			/*
			 * Spawn an impact animation every 200ms
			 */
			if (impact_effect_delay <= 0 || impact_effect_delay >= IMPACT_EFFECT_DELAY) {
				Vector2 position = MathHelper.getDirectionVector(own_body.getPosition(), other_body.getPosition(), MODULE_SIZE * 0.6f);
				position.add(own_body.getPosition());
				logic.addActor(Actor.Type.IMPACT, position.x, position.y, 0);
				impact_effect_delay = IMPACT_EFFECT_DELAY;
			}
		}

		// A destroyed module's body is disabled so it stops colliding.
		own_body.setEnabled(!module.isDamaged());

		ModulePaintableBase paintable = module_to_paintable_map.get(module);
		paintable.flash(HURT_COLOR, 1);
		paintable.shake(0.2f, 1);
		paintable.setDamaged(module.isDamaged());

		if (module.isDamaged()) {
			logic.addActor(Actor.Type.EXPLOSION_MODULE, own_body.getX(), own_body.getY(), 0);

			// For the core this calls explode, which skips this module because it is now damaged,
			// so the core is not triggered twice.
			triggerModuleDestroyedLogic(module, logic);
		}
	}

	/**
	 * Core loss explodes the ship before notifying logic; quest module loss plays a sound and
	 * notifies logic.
	 */
	private void triggerModuleDestroyedLogic(Module module, Logic logic) {
		if (module.getType() == Module.Type.CORE) {
			explode(logic);

			logic.onCoreDestroyed(this);
		} else if (module.getType() == Module.Type.QUEST) {
			sound_quest_module_destroyed.play();

			logic.onQuestModuleDestroyed(this);
		}
	}

	@Override
	public void update(Logic logic, float delta) {
		// Animations run before the exploded check so the fly-apart animations from explode keep
		// playing.
		updateBodyAnimations(delta);

		if (exploded)
			return;

		updateEngineFlameAmount(delta);

		impact_effect_delay -= delta;

		float rotation = 0;
		if (rotate_left)
			rotation += getMaxRotationSpeed();
		if (rotate_right)
			rotation -= getMaxRotationSpeed();
		// Rotation speed is scaled by delta; with the default 20 and delta 0.5, holding left turns
		// the body by 10.
		this.body.setRotation(this.body.getRotation() + rotation * delta);

		calculateCombinedMovement();

		// Decay then thrust: with delta 0.1 and velocity (1, 0) and no thrust, velocity becomes
		// (0.9, 0) and the ship moves 0.09. Thrust is added once per frame, not scaled by delta.
		current_movement.scl(1 - delta);
		movement_helper.set(current_movement);

		if (move_forward) {
			combined_movement_world.set(combined_movement);
			// Thrust is summed in ship-local axes and rotated into world axes here.
			combined_movement_world.rotate(this.body.getRotation());
			movement_helper.add(combined_movement_world);
			current_movement.set(movement_helper);
		}

		movement_helper.scl(delta);
		this.body.getPosition().add(movement_helper);

		active_cooldown -= delta;

		if (bot)
			logic.executeBot(this, delta);
	}

	/*
	 * Allows to change the weapon cooldown during runtime.
	 */
	public void setWeaponCooldown(float cooldown) {
		this.cooldown = cooldown;
	}

	/**
	 * Each active undamaged engine adds 0.05 in the direction of its orientation; two NORTH
	 * engines give (0, 0.1), and opposite engines cancel.
	 */
	private void calculateCombinedMovement() {
		combined_movement.set(0, 0);

		for (Module module : active_modules) {
			if (module.getType() != Module.Type.ENGINE)
				continue;
			if (module.isDamaged())
				continue;
			switch (module.getOrientation()) {
			case NORTH:
				combined_movement.add(0, getMaxMovementSpeed());
				break;
			case SOUTH:
				combined_movement.add(0, -getMaxMovementSpeed());
				break;
			case EAST:
				combined_movement.add(getMaxMovementSpeed(), 0);
				break;
			case WEST:
				combined_movement.add(-getMaxMovementSpeed(), 0);
				break;
			}
		}
	}

	public void setMaxRotationSpeed(float max_rotation_speed) {
		this.max_rotation_speed = max_rotation_speed;
	}

	public float getMaxRotationSpeed() {
		return max_rotation_speed;
	}

	public float getMaxMovementSpeed() {
		return 0.05f;
	}

	public void rotateLeft(boolean rotate) {
		rotate_left = rotate;
	}

	public void rotateRight(boolean rotate) {
		rotate_right = rotate;
	}

	public void moveForward(boolean move) {
		move_forward = move;
	}

	/**
	 * The cooldown is shared, so one call fires every active undamaged weapon at once and then
	 * blocks all of them for cooldown seconds.
	 */
	public void fire() {
		if (active_cooldown > 0)
			return;

		active_cooldown = cooldown;

		for (Module module : active_modules) {
			if (module.getType() != Module.Type.WEAPON)
				continue;
			if (module.isDamaged())
				continue;

			((WeaponModulePaintable)module_to_paintable_map.get(module)).fire(this, logic);
		}
	}

	/**
	 * The flame rises at 5 per second up to 1 and falls at 2 per second down to 0.2; from 0.2 it
	 * reaches full in 0.16 seconds. It is applied to every active engine, damaged or not.
	 */
	private void updateEngineFlameAmount(float delta) {
		if (move_forward) {
			engine_flame_amount = Math.min(1, engine_flame_amount + 5 * delta);
		} else {
			engine_flame_amount = Math.max(0.2f, engine_flame_amount - 2 * delta);
		}

		for (Module module : active_modules) {
			if (module.getType() != Module.Type.ENGINE)
				continue;

			EngineModulePaintable paintable = (EngineModulePaintable)module_to_paintable_map.get(module);
			paintable.setFlameAmount(engine_flame_amount);
		}
	}

	public void setLogic(Logic logic) {
		this.logic = logic;
	}

	public void setBot(boolean bot) {
		this.bot = bot;
	}

	public boolean isBot() {
		return bot;
	}

	@Override
	protected void createPaintables(AssetRepository repository) {
	}

	/**
	 * The layout field is left set, so the next setLayout after a reset still plays the layout
	 * change sound.
	 */
	@Override
	public void reset(Logic logic, float x, float y, float rotation) {
		this.body.setPosition(x, y);
		this.body.setRotation(rotation);

		body_group.removeAll();
		this.body.setEnabled(true);
		module_to_body_map.clear();
		module_body_animations.clear();
		paintables.clear();
		paintable_to_body_map.clear();
		module_to_paintable_map.clear();
		active_modules.clear();

		cooldown = 3;
		active_cooldown = 0;
		current_movement.set(0, 0);
		move_forward = false;
		rotate_right = false;
		rotate_left = false;
		max_rotation_speed = 20;
		exploded = false;
	}

	/**
	 * Each module gets a flight of 0.6 times its normal duration to a random angle, and its
	 * paintable fades over 1.5 times that, so it disappears after the body stops.
	 */
	public void explode(Logic logic) {
		if (exploded)
			return;

		this.body.setEnabled(false);
		module_body_animations.clear();
		// Modules that are not yet damaged get their destroyed logic here, which can notify logic
		// of a quest module loss during the explosion.
		for (Iterator<ObjectMap.Entry<Module, SlotPosition>> iter = layout.iterator(); iter.hasNext();) {
			ObjectMap.Entry<Module, SlotPosition> entry = iter.next();
			Module module = entry.key;

			Body module_body = module_to_body_map.get(module);
			ModulePaintableBase paintable = module_to_paintable_map.get(module);

			if (!module.isDamaged()) {
				triggerModuleDestroyedLogic(module, logic);
			}

			if (module_body == null || paintable == null)
				continue;

			// The offset is taken from the ship centre towards the module and then rotated by up
			// to 10 degrees either way.
			Vector2 new_relative_position = MathHelper.getDirectionVector(this.body.getPosition(), module_body.getPosition(), 10);
			new_relative_position.rotate(MathUtils.random(-10.0f, 10.0f));

			BodyAnimation body_animation = startModuleAnimation(module_body, new_relative_position, MathUtils.random(360.0f), true);
			body_animation.duration *= 0.6f;

			body_animation.destroy_on_end = true;

			paintable.flash(HURT_COLOR, body_animation.duration);
			paintable.setDamaged(true);
			paintable.fadeOut(body_animation.duration * 1.5f);
		}

		logic.addActor(Actor.Type.EXPLOSION_SHIP, this.body.getX(), this.body.getY(), 0);

		exploded = true;
	}

	public void setLayout(Layout layout) {
		if (this.layout != null) {
			sound_layout_changed.play();
		}

		this.layout = layout;

		active_modules.clear();
		module_body_animations.clear();
		for (Iterator<ObjectMap.Entry<Module, SlotPosition>> iter = layout.iterator(); iter.hasNext();) {
			ObjectMap.Entry<Module, SlotPosition> entry = iter.next();
			Module module = entry.key;

			// Orientation is copied onto the module so calculateCombinedMovement can read it.
			module.setOrientation(entry.value.orientation);

			boolean active = entry.value.x >= 0;
			if (active) {
				active_modules.add(module);
			}

			// An inactive module is only animated if it already has a body; its target is the
			// origin and its animation ends with the paintable stopped.
			if (!active && !module_to_body_map.containsKey(module))
				continue;

			Body module_body = getOrCreateModule(module);
			startModuleAnimation(module_body,
					slotPositionToRelativePosition(entry.value),
					moduleOrientationToRelativeRotation(entry.value),
					active);
		}

		// Ships with at least one active engine get weight 1 and ships without one get -1; damaged
		// engines still count.
		this.body.setWeight(isMobile() ? 1.0f : -1.0f);
	}

	public Layout getLayout() {
		return layout;
	}

	public boolean isMobile() {
		for (Module module : active_modules) {
			if (module.getType() == Module.Type.ENGINE)
				return true;
		}

		return false;
	}

	/*
	 * Check if the ship has a specific module that is not damaged
	 */
	public boolean hasWorkingModule(Module.Type module_type) {
		for (Module module : active_modules) {
			if (module.getType() == module_type && !module.isDamaged())
				return true;
		}

		return false;
	}

	/**
	 * The payload links the body back to its module for onCollision and the animation code.
	 */
	private Body getOrCreateModule(Module module) {
		if (module_to_body_map.containsKey(module))
			return module_to_body_map.get(module);

		Body module_body = body_group.addCircle(1, 0, 0, 0);
		module_body.setPayload(module);
		module_to_body_map.put(module, module_body);
		module_body.setEnabled(!module.isDamaged());

		ModulePaintableBase paintable = paintable_factory.getModulePaintable(module, MODULE_SIZE);
		paintable.start();
		// Fades the new paintable in; it is added to paintables so updateBodyAnimations can later
		// remove the module once that paintable completes.
		paintable.fadeIn(0.25f);

		paintable.setDamaged(module.isDamaged());

		paintables.add(paintable);
		paintable_to_body_map.put(paintable, module_body);
		module_to_paintable_map.put(module, paintable);

		return module_body;
	}

	private void removeModule(Module module) {
		removeModuleBody(module);
		removeModulePaintable(module);
	}

	private void removeModuleBody(Module module) {
		if (module_to_body_map.containsKey(module)) {
			Body module_body = module_to_body_map.get(module);
			body_group.remove(module_body);
			module_to_body_map.remove(module);
		}
	}

	private void removeModulePaintable(Module module) {
		if (module_to_paintable_map.containsKey(module)) {
			Paintable paintable = module_to_paintable_map.get(module);
			paintables.removeValue(paintable, true);
			paintable_to_body_map.remove(paintable);
			module_to_paintable_map.remove(module);
		}
	}

	private Vector2 helper = new Vector2();

	/**
	 * Slot (3, 3) maps to the centre; slot (5, 1) gives centred (2, -2) and then (4, 4), because y
	 * is flipped. The shared helper vector is returned, so callers must copy it before the next
	 * call, as startModuleAnimation does.
	 */
	private Vector2 slotPositionToRelativePosition(SlotPosition slot_position) {
		if (slot_position.x >= 0 && slot_position.y >= 0) {
			int centered_x = slot_position.x - 3;
			int centered_y = slot_position.y - 3;

			helper.x = centered_x * MODULE_SIZE;
			helper.y = -centered_y * MODULE_SIZE;
		} else {
			helper.set(0, 0);
		}

		return helper;
	}

	/**
	 * Orientations map to counterclockwise degrees: north 0, west 90, south 180, east 270.
	 */
	private float moduleOrientationToRelativeRotation(SlotPosition slot_position) {
		switch (slot_position.orientation) {
		case NORTH:
			return 0;
		case SOUTH:
			return 180;
		case EAST:
			return 270;
		case WEST:
			return 90;
		default:
			return 0;
		}
	}

	private BodyAnimation startModuleAnimation(Body module_body, Vector2 new_position, float new_rotation, boolean active) {
		ModulePaintableBase paintable = module_to_paintable_map.get((Module)module_body.getPayload());

		Vector2 old_position = body_group.getChildPosition(module_body);
		float old_rotation = body_group.getChildRotation(module_body);

		float move_distance = new_position.dst(old_position);
		float rotate_distance = Math.abs(MathHelper.getDiffRotation(old_rotation, new_rotation));

		BodyAnimation body_animation = new BodyAnimation();
		body_animation.body = module_body;
		body_animation.start_rotation = body_group.getChildRotation(module_body);
		body_animation.start_position.set(old_position);
		body_animation.end_rotation = new_rotation;
		body_animation.end_position.set(new_position);
		body_animation.progress = 0;
		// The duration is the longest of 0.5 seconds, the distance over 8 and the angle over 270;
		// moving 4 units while turning 180 degrees gives max(0.5, 0.5, 0.667), which is 0.667
		// seconds.
		body_animation.duration = Math.max(0.5f, Math.max(move_distance / BODY_ANIMATION_MOVE_SPEED, rotate_distance / BODY_ANIMATION_ROTATE_SPEED));

		body_animation.destroy_on_end = !active;

		module_body_animations.add(body_animation);

		paintable.flash(BODY_ANIMATION_COLOR, body_animation.duration);
		paintable.shake(0.08f, body_animation.duration);

		// Only a real move or turn makes the paintable jump; an animation to the same pose just
		// flashes and shakes.
		if (move_distance > 0.01f || rotate_distance > 0.01f) {
			paintable.jump(0.3f, body_animation.duration);

			/*
			 * Make sure module is on top while the
			 * flying animation is playing
			 */
			paintable.setOnTop(true);
		}

		paintable.setStopped(false);

		return body_animation;
	}

	private void updateBodyAnimations(float delta) {
		for (int idx = 0; idx < module_body_animations.size; idx++) {
			BodyAnimation body_animation = module_body_animations.get(idx);
			body_animation.progress += delta;

			if (body_animation.progress >= body_animation.duration) {
				/*
				 * Animation is complete
				 */
				body_group.setChildPosition(body_animation.body, body_animation.end_position.x, body_animation.end_position.y);
				body_group.setChildRotation(body_animation.body, body_animation.end_rotation);
				// The index is stepped back after removal so the next animation is not skipped.
				module_body_animations.removeIndex(idx);
				idx--;

				ModulePaintableBase paintable = module_to_paintable_map.get((Module)body_animation.body.getPayload());
				paintable.setOnTop(false);

				if (body_animation.destroy_on_end) {
					if (!exploded) {
						// After an explosion the paintable already has its own longer fade, so
						// only a normal removal fades here.
						paintable.fadeOut(0.5f);
					}
					paintable.stop();
				}

				continue;
			}

			float s = MathHelper.smoothFactor(body_animation.progress / body_animation.duration);
			Vector2 current_position = MathHelper.interpolatePosition(body_animation.start_position, body_animation.end_position, s);
			body_group.setChildPosition(body_animation.body, current_position.x, current_position.y);
			float current_rotation = MathHelper.interpolateAngle(body_animation.start_rotation, body_animation.end_rotation, s);
			body_group.setChildRotation(body_animation.body, current_rotation);
		}

		for (int idx = 0; idx < paintables.size; idx++) {
			Paintable paintable = paintables.get(idx);
			if (paintable.isComplete()) {
				// removeModule takes the paintable out of paintables, so the index steps back to
				// visit the element that slid into its place.
				removeModule(module_to_paintable_map.findKey(paintable, true));
				idx--;
			}
		}
	}
}
