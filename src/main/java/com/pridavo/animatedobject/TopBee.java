package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

/**
 * Top-view bee animation
 * 
 * Supported states: 
 * {@link State#STATE_IDLE}, 
 * {@link State#STATE_FLY}
 */
public class TopBee extends AnimatedObject {
	/** Supported states for the bee */
	public enum State {
		STATE_IDLE, STATE_FLY;
	}

	/** Animated components */
	protected AnimatedComponent
		leg_left1, leg_left2, leg_left3, 
		leg_right1, leg_right2, leg_right3, 
		wing1, wing2, 
		antennae1, antennae2, 
		eye1, eye2;
	/** Current animation state */
	protected State state;
	/** Lean factor applied to the body, legs, wings and antennae while flying; the sign selects the side */
	protected float lean_direction;
	
	public TopBee(TextureAtlas texture_atlas, float size) {
		super(size);
		// Pixels of body texture per world unit. For example, a 128 px wide body region at size 64
		// gives a scale of 2.
		this.sprite_scale = (texture_atlas.findRegion("bee_body").getRegionWidth() / size);
		// The body is made up of the components in the order shown below, from the bottom to the top:
		// <leg_left1> <leg_left2> <leg_left3> <leg_right1> <leg_right2> <leg_right3> <body> <wing1> <wing2> <antennae1> <antennae2> <eye1> <eye2>
		// Left Leg 1
		leg_left1 = addComponent(texture_atlas.findRegion("bee_leg"));
		// Legs on the left get positive y and legs on the right get negative y. Index 2 is negated
		// so each left leg pairs with its right leg.
		leg_left1.transformation[0] = size/5.5f;
		leg_left1.transformation[1] = size/7f;
		leg_left1.transformation[2] = -20f;
		leg_left1.setOrigin(leg_left1.getWidth(), leg_left1.getHeight()/2f);
		// Left Leg 2
		leg_left2 = addComponent(texture_atlas.findRegion("bee_leg"));
		leg_left2.transformation[0] = 0;
		leg_left2.transformation[1] = size/7f;
		leg_left2.transformation[2] = -20f;
		leg_left2.setOrigin(leg_left2.getWidth(), leg_left2.getHeight()/2f);
		// Left Leg 3
		leg_left3 = addComponent(texture_atlas.findRegion("bee_leg"));
		leg_left3.transformation[0] = -size/5.5f;
		leg_left3.transformation[1] = size/7f;
		leg_left3.transformation[2] = -10f;
		leg_left3.setOrigin(leg_left3.getWidth(), leg_left3.getHeight()/2f);
		// Right Leg 1
		leg_right1 = addComponent(texture_atlas.findRegion("bee_leg"));
		leg_right1.transformation[0] = size/5.5f;
		leg_right1.transformation[1] = -size/7f;
		leg_right1.transformation[2] = 20f;
		leg_right1.setOrigin(leg_right1.getWidth(), leg_right1.getHeight()/2f);
		// Right Leg 2
		leg_right2 = addComponent(texture_atlas.findRegion("bee_leg"));
		leg_right2.transformation[0] = 0;
		leg_right2.transformation[1] = -size/7f;
		leg_right2.transformation[2] = 20f;
		leg_right2.setOrigin(leg_right2.getWidth(), leg_right2.getHeight()/2f);
		// Right Leg 3
		leg_right3 = addComponent(texture_atlas.findRegion("bee_leg"));
		leg_right3.transformation[0] = -size/5.5f;
		leg_right3.transformation[1] = -size/7f;
		leg_right3.transformation[2] = 10f;
		leg_right3.setOrigin(leg_right3.getWidth(), leg_right3.getHeight()/2f);
		// Body
		body_component = addComponent(texture_atlas.findRegion("bee_body"));
		// Wing 1
		wing1 = addComponent(texture_atlas.findRegion("bee_wing"));
		wing1.transformation[0] = size/14f;
		wing1.transformation[1] = size/6f;
		wing1.setOrigin(wing1.getWidth()*0.75f, wing1.getWidth()*0.15f);
		// Wing 2
		wing2 = addComponent(texture_atlas.findRegion("bee_wing"));
		wing2.transformation[0] = size/14f;
		wing2.transformation[1] = -size/6f;
		// Same as wing1 except that y and index 4 are negated.
		wing2.transformation[4] = -1f;
		wing2.setOrigin(wing2.getWidth()*0.75f, wing2.getWidth()*0.15f);
		// Antennae 1
		antennae1 = addComponent(texture_atlas.findRegion("bee_antennae"));
		antennae1.transformation[0] = size/5.5f;
		antennae1.transformation[1] = size/15f;
		antennae1.transformation[2] = 115f;
		antennae1.setOrigin(0, antennae1.getHeight()/2f);
		// Antennae 2
		antennae2 = addComponent(texture_atlas.findRegion("bee_antennae"));
		antennae2.transformation[0] = size/5.5f;
		antennae2.transformation[1] = -size/15f;
		antennae2.transformation[2] = -115f;
		antennae2.transformation[4] = -1f;
		antennae2.setOrigin(0, antennae2.getHeight()/2f);
		// Eye 1
		eye1 = addComponent(texture_atlas.findRegion("bee_eye"));
		eye1.transformation[0] = size/3.5f;
		eye1.transformation[1] = size/8f;
		// Eye 2
		eye2 = addComponent(texture_atlas.findRegion("bee_eye"));
		eye2.transformation[0] = size/3.5f;
		eye2.transformation[1] = -size/8f;
		eye2.transformation[4] = -1f;
		
		// Start with the default state
		setState(State.STATE_FLY);
	}
	
	public void setState(State state, float animation_speed) {
		// Only a real state change starts a fade and randomizes progress. Re-setting the same
		// state only updates the speed.
		if (state!=this.state) {
			this.startFade();
			this.state = state;
			// Randomize the animation progress when switching states
			this.randomizeAnimationProgress();
		}
		this.animation_speed = animation_speed;
		switch (state) {
			case STATE_IDLE:
				preferred_move_speed = 0;
				break;
			case STATE_FLY:
				// Flying speed scales with size. For example, size 40 gives a preferred speed of
				// 100.
				preferred_move_speed = size*2.5f;
				break;
			default:
				break;
		}
	}

	public void setState(State state) {
		setState(state, 1f);
	}

	public State getState() {
		return state;
	}

	@Override
	protected void applyTransformationToPosition() {
		// Moves the whole bee by its own animation offsets along the component axes, not the world
		// axes.
		position.add(component_vx.x * animation[0], component_vx.y * animation[0]);
		position.add(component_vy.x * animation[1], component_vy.y * animation[1]);
	}

	@Override
	public void updateAnimation(float delta) {
		switch (state) {
			case STATE_IDLE:		idle(delta); break;
			case STATE_FLY:			fly(delta); break;
			default:				break;
		}
	}

	/**
	 * Idle state animation:
	 * <ul>
	 * <li>Legs folded
	 * <li>Wings spread, flapping in occasional bursts
	 */
	private void idle(float delta) {
		progress += delta*3;
		// The sin is clamped at zero, so wings only flap during the positive half of each cycle.
		float wing_flap = Math.max(0, MathUtils.sin(progress));
		// Also requires sin(progress/2) > 0, so flapping comes in bursts. The fast
		// sin(progress*10) term supplies the beat.
		float wing_flap_factor = Math.max(0, MathUtils.sin(progress/2f)) * wing_flap * MathUtils.sin(progress*10);
		// The flap term stays within [-1, 1], so the wing angle stays between 60 and 80.
		wing1.animation[2] = 70f+wing_flap*wing_flap_factor*10f;
		wing2.animation[2] = -70f-wing_flap*wing_flap_factor*10f;
		leg_left1.animation[2] = -100f;
		leg_left2.animation[2] = -70f;
		leg_left3.animation[2] = -50f;
		leg_right1.animation[2] = 100f;
		leg_right2.animation[2] = 70f;
		leg_right3.animation[2] = 50f;
	}
	
	/**
	 * Fly state animation:
	 * <ul>
	 * <li>Legs, wings and antennae follow the lean direction
	 * <li>Wings flapping
	 * <li>Slight bounce-y like movement
	 */
	private void fly(float delta) {
		progress += delta*10;
		float sin = MathUtils.sin(progress*2);
		// The sin² term is never negative, so the wings swing between 0 and 40 around the lean
		// offset. On wing2 only the swing is negated, not the lean, so both wings tilt the same
		// way when leaning.
		wing1.animation[2] = sin*sin*40f+lean_direction*20f;
		wing2.animation[2] = -sin*sin*40f+lean_direction*20f;
		sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);
		// Leaning shifts the upper parts sideways by a tenth of size per unit of lean.
		float vertical_z_offset = lean_direction*(size/10f);
		leg_left2.animation[0] = sin*(size/50f);
		leg_left1.animation[2] = lean_direction*20f;
		leg_left2.animation[2] = lean_direction*17.5f;
		leg_left3.animation[2] = lean_direction*15f;
		leg_right2.animation[0] = sin*(size/50f);
		leg_right1.animation[2] = lean_direction*20f;
		leg_right2.animation[2] = lean_direction*17.5f;
		leg_right3.animation[2] = lean_direction*15f;
		antennae1.animation[1] = vertical_z_offset;
		antennae1.animation[2] = lean_direction*15f;
		antennae2.animation[1] = vertical_z_offset;
		antennae2.animation[2] = lean_direction*15f;
		wing1.animation[1] = vertical_z_offset;
		wing2.animation[1] = vertical_z_offset;
		eye1.animation[1] = vertical_z_offset;
		eye2.animation[1] = vertical_z_offset;
		animation[0] = sin*sin*(size/30f);
		animation[2] = cos*3f+lean_direction*45f;
		// Stretch grows with the beat and shrinks with lean. With lean 1 at the peak of the beat
		// it is 1.2 + 0.125 - 0.05 = 1.275.
		animation[3] = 1.2f+Math.abs(sin)*0.125f-Math.abs(lean_direction)*0.05f;
		animation[4] = 1f+Math.abs(sin)*0.125f;
	}

	/**
	 * Slight inclination to the left or right for the bee
	 * @param lean_direction lean factor, the sign selects the side
	 */
	public void setLeanDirection(float lean_direction) {
		this.lean_direction = lean_direction;
	}
}
