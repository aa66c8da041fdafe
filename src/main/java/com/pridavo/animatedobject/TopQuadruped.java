package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

/**
 * Top-view four-legged animal animation. Subclasses place the parts.
 * 
 * Supported states: 
 * {@link State#STATE_IDLE}, 
 * {@link State#STATE_WALK}
 */
public abstract class TopQuadruped extends AnimatedObject {
	/** Supported states for the quadruped */
	public enum State {
		STATE_IDLE, STATE_WALK;
	}

	/** Animated components; hoof1 and hoof2 are the front hooves, eyel2 and eyer2 the pupils */
	protected AnimatedComponent
		hoof1, hoof2, hoof3, hoof4,
		tongue, nose, tail,
		eyel1, eyel2, eyer1, eyer2,
		eyebrow1, eyebrow2,
		ear1, ear2,
		hair;
	/** Rest offsets of the pupils, set by the subclass; the animation moves the pupils around them */
	protected float
		eyel2_orig_x_transformation, eyel2_orig_y_transformation,
		eyer2_orig_x_transformation, eyer2_orig_y_transformation;
	/** Current animation state */
	protected State state;
	
	/**
	 * Builds the parts from the regions prefix_body, prefix_hoof, prefix_tail, prefix_tongue,
	 * prefix_nose, prefix_ear, prefix_eye, prefix_pupil, prefix_eyebrow and prefix_hair.
	 */
	protected TopQuadruped(TextureAtlas texture_atlas, float size, String prefix) {
		super(size);
		// Pixels of body texture per world unit, so the body is drawn size long.
		this.sprite_scale = (texture_atlas.findRegion(prefix + "_body").getRegionWidth() / size);
		// The body is made up of the components in the order shown below, from the bottom to the top:
		// <hoof1> <hoof2> <hoof3> <hoof4> <tail> <tongue> <body> <nose> <ear1> <ear2> <eyel1> <eyel2> <eyer1> <eyer2> <eyebrow1> <eyebrow2> <hair>
		hoof1 = addComponent(texture_atlas.findRegion(prefix + "_hoof"));
		hoof2 = addComponent(texture_atlas.findRegion(prefix + "_hoof"));
		hoof3 = addComponent(texture_atlas.findRegion(prefix + "_hoof"));
		hoof4 = addComponent(texture_atlas.findRegion(prefix + "_hoof"));
		tail = addComponent(texture_atlas.findRegion(prefix + "_tail"));
		tongue = addComponent(texture_atlas.findRegion(prefix + "_tongue"));
		body_component = addComponent(texture_atlas.findRegion(prefix + "_body"));
		nose = addComponent(texture_atlas.findRegion(prefix + "_nose"));
		ear1 = addComponent(texture_atlas.findRegion(prefix + "_ear"));
		ear2 = addComponent(texture_atlas.findRegion(prefix + "_ear"));
		eyel1 = addComponent(texture_atlas.findRegion(prefix + "_eye"));
		eyel2 = addComponent(texture_atlas.findRegion(prefix + "_pupil"));
		eyer1 = addComponent(texture_atlas.findRegion(prefix + "_eye"));
		eyer2 = addComponent(texture_atlas.findRegion(prefix + "_pupil"));
		eyebrow1 = addComponent(texture_atlas.findRegion(prefix + "_eyebrow"));
		eyebrow2 = addComponent(texture_atlas.findRegion(prefix + "_eyebrow"));
		hair = addComponent(texture_atlas.findRegion(prefix + "_hair"));
		
		// Start with the default state
		setState(State.STATE_IDLE);
	}
	
	/**
	 * Divides size into the amplitude of the front hooves' stride while walking.
	 */
	protected float getWalkFrontHoofDistanceFactor() {
		return 6f;
	}
	
	public void setState(State state, float animation_speed) {
		// Only a real state change starts a fade and randomizes progress.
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
			case STATE_WALK:
				// About the speed at which the planted hooves slide backwards.
				preferred_move_speed = size;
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
		// Moves the whole body by its own animation offsets along the component axes.
		position.add(component_vx.x * animation[0], component_vx.y * animation[0]);
		position.add(component_vy.x * animation[1], component_vy.y * animation[1]);
	}

	@Override
	public void updateAnimation(float delta) {
		switch (state) {
			case STATE_IDLE:		idle(delta); break;
			case STATE_WALK:		walk(delta); break;
			default:				break;
		}
	}

	/**
	 * Idle state animation:
	 * <ul>
	 * <li>Hooves and body still
	 * <li>Tail wagging slowly, pupils looking around
	 */
	private void idle(float delta) {
		progress += delta*2;
		tail.animation[2] = MathUtils.sin(progress)*10f;
		// The pupils drift sideways within a small range around their rest offsets.
		float look = MathUtils.sin(progress*0.7f)*(size/60f);
		eyel2.transformation[0] = eyel2_orig_x_transformation;
		eyel2.transformation[1] = eyel2_orig_y_transformation+look;
		eyer2.transformation[0] = eyer2_orig_x_transformation;
		eyer2.transformation[1] = eyer2_orig_y_transformation+look;
	}
	
	/**
	 * Walk state animation:
	 * <ul>
	 * <li>Hooves stepping in diagonal pairs (front left with rear right)
	 * <li>Tail and ears swinging, body swaying
	 */
	private void walk(float delta) {
		progress += delta*10;
		float sin = MathUtils.sin(progress);
		float cos = MathUtils.cos(progress);
		float front_stride = size/getWalkFrontHoofDistanceFactor();
		float rear_stride = size/8f;
		hoof1.animation[0] = sin*front_stride;
		hoof4.animation[0] = sin*rear_stride;
		hoof2.animation[0] = -sin*front_stride;
		hoof3.animation[0] = -sin*rear_stride;
		tail.animation[2] = cos*20f;
		ear1.animation[2] = sin*8f;
		ear2.animation[2] = -sin*8f;
		// Pupils look straight ahead.
		eyel2.transformation[0] = eyel2_orig_x_transformation;
		eyel2.transformation[1] = eyel2_orig_y_transformation;
		eyer2.transformation[0] = eyer2_orig_x_transformation;
		eyer2.transformation[1] = eyer2_orig_y_transformation;
		animation[2] = sin*3f;
	}
}
