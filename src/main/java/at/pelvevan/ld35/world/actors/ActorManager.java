/*
 * ActorManager runs the per-frame life cycle of every live actor: taking actors from the
 * repository pool, updating them, moving them in a spatial grid, detecting collisions and drawing
 * them in layer passes. Each actor is kept in all_actors and also in the body, ship or effect
 * lists that match its type. Removal is deferred: actors are queued and returned to the pool at
 * the start of the next update. Each frame, prepareDraw must run before the draw methods, because
 * it refills the painter.
 */
package at.pelvevan.ld35.world.actors;

import at.pelvevan.ld35.world.Camera;
import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.body.BodyActor;
import at.pelvevan.ld35.world.actors.body.BodyActorGrid;
import at.pelvevan.ld35.world.actors.body.PositionComparator;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;
import at.pelvevan.ld35.world.actors.effects.EffectActor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.pridavo.actors.ActorRepository;
import com.pridavo.collision.Body;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.Painter;

public class ActorManager {

	protected ActorRepository actor_repository;
	protected Camera camera;
	protected Logic logic;
	protected Painter painter;
	protected PositionComparator position_comparator;
	protected BodyActorGrid body_actor_grid;

	/**
	 * Queue of actors to unregister and return to the pool; it is drained at the start of update,
	 * and it is also used as scratch space by clear.
	 */
	protected Array<Actor> actors_to_be_removed;
	protected Array<Actor> all_actors;
	protected Array<BodyActor> body_actors;
	protected Array<Ship> ship_actors;
	protected Array<EffectActor> effects;
	/**
	 * Rebuilt on every update; it holds only the bodies still awake after their tick, so sleeping
	 * bodies are neither moved in the grid nor used to start collision checks.
	 */
	protected Array<BodyActor> awake_body_actors;
	protected boolean draw_body_state;

	public ActorManager(ActorRepository actor_repository, Camera camera, Logic logic) {
		this.actors_to_be_removed = new Array<Actor>();
		this.all_actors = new Array<Actor>();
		this.body_actors = new Array<BodyActor>();
		this.ship_actors = new Array<Ship>();
		this.effects = new Array<EffectActor>();
		this.awake_body_actors = new Array<BodyActor>();
		this.draw_body_state = false;

		this.actor_repository = actor_repository;
		this.camera = camera;
		this.logic = logic;
		this.position_comparator = new PositionComparator();

		this.body_actor_grid = new BodyActorGrid();
		
		this.painter = new Painter(camera);
	}

	public void setDrawBodyState(boolean draw_body_state) {
		this.draw_body_state = draw_body_state;
	}

	public boolean isDrawingBodyState() {
		return this.draw_body_state;
	}

	/**
	 * An actor is a body actor, an effect, or neither. Ships are body actors that are also tracked
	 * in ship_actors. unregister must stay the exact mirror of this method.
	 */
	protected void register(Actor actor) {
		this.all_actors.add(actor);

		if(actor instanceof BodyActor) {
			this.body_actor_grid.add((BodyActor) actor);
			this.body_actors.add((BodyActor) actor);

			if(actor instanceof Ship) {
				this.ship_actors.add((Ship) actor);
			}

		} else if(actor instanceof EffectActor) {
			this.effects.add((EffectActor) actor);
		}
	}

	protected void unregister(Actor actor) {
		this.all_actors.removeValue(actor, true);

		if(actor instanceof BodyActor) {
			this.body_actor_grid.remove((BodyActor) actor);
			this.body_actors.removeValue((BodyActor) actor, true);

			if(actor instanceof Ship) {
				this.ship_actors.removeValue((Ship) actor, true);
			}

		} else if(actor instanceof EffectActor) {
			this.effects.removeValue((EffectActor) actor, true);
		}

	}

	public Actor add(Actor.Type type, float x, float y, float rotation) {
		// Order matters: paintables are started before reset places the actor, and
		// updatePaintables(0) syncs them to that place. The actor is registered last, so it joins
		// the grid with its new position.
		Actor actor = (Actor) this.actor_repository.getFreeActor(type);
		actor.startPaintables();
		actor.reset(this.logic, x, y, rotation);
		actor.updatePaintables(0.f);

		this.register(actor);

		return actor;
	}

	public Actor add(Actor.Type type, float x, float y) {
		return this.add(type, x, y, 0.f);
	}

	public void remove(Actor actor) {
		// Removals are identity-checked, so queueing the same actor twice, for example from two
		// collisions in one frame, returns it to the pool only once; null is ignored.
		if(actor!=null && !this.actors_to_be_removed.contains(actor, true)) {
			this.actors_to_be_removed.add(actor);
		}
	}

	public void clear() {
		// all_actors is copied first, because unregister removes from all_actors and would shift
		// its indexes during the loop.
		this.actors_to_be_removed.clear();
		this.actors_to_be_removed.addAll(this.all_actors);

		for(int idx = 0; idx < this.actors_to_be_removed.size; idx++) {
			Actor actor = this.actors_to_be_removed.get(idx);
			this.unregister(actor);
			this.actor_repository.addFreeActor(actor);
		}

		this.actors_to_be_removed.clear();
	}

	public boolean isActorAt(float x, float y, Actor.Type type) {
		return this.body_actor_grid.isActorAt(x, y, type);
	}

	public void update(float delta) {
		// Actors queued during the previous update, including from collision callbacks, are only
		// released here. They therefore stay registered and drawn for one more frame.
		for(int idx = 0; idx < this.actors_to_be_removed.size; idx++) {
			Actor actor = this.actors_to_be_removed.get(idx);

			this.unregister(actor);
			this.actor_repository.addFreeActor(actor);
		}
		this.actors_to_be_removed.clear();

		for(int idx = 0; idx < this.effects.size; idx++) {
			EffectActor effect = this.effects.get(idx);
			effect.updatePaintable(delta);
			if(effect.isComplete()) {
				// A finished effect is only queued, so it is returned to the pool at the start of
				// the next update.
				this.remove(effect);
			}
		}

		this.awake_body_actors.clear();
		for(int idx = 0; idx < this.body_actors.size; idx++) {
			BodyActor body_actor = this.body_actors.get(idx);
			Body body = body_actor.getBody();

			body.tick();
			body_actor.update(this.logic, delta);
			body_actor.updatePaintables(delta);

			if(body.isAwake()) {
				this.awake_body_actors.add(body_actor);
			}
		}
		
		// update actor boundings in grid
		for(int idx = 0; idx < this.awake_body_actors.size; idx++) {
			BodyActor body_actor = this.awake_body_actors.get(idx);
			
			// Removing and re-adding re-files each moved body under its current bounds; sleeping
			// bodies keep the cell they were filed under.
			this.body_actor_grid.remove(body_actor);
			this.body_actor_grid.add(body_actor);
		}
		
		// detect collisions
		for(int idx = 0; idx < this.awake_body_actors.size; idx++) {
			this.performCollisionDetection(this.awake_body_actors.get(idx));
		}

	}

	public void performCollisionDetection(BodyActor actor) {
		Array<BodyActor> actors_in_vicinity = this.body_actor_grid.getActorsInVicinity(actor, actor.getBody().getBoundingRadius());

		for(int other_idx=0; other_idx < actors_in_vicinity.size; other_idx++) {
			BodyActor other_actor = actors_in_vicinity.get(other_idx);

			// The result is a flat list of pairs, [own, other, own, other, ...], which is why the
			// loop steps by 2; two overlapping parts give four entries and two callbacks each.
			Array<Body> collided_bodies = actor.collideWith(other_actor);
			for(int idx=0; idx < collided_bodies.size; idx+=2) {
				Body own_body = collided_bodies.get(idx);
				Body other_body = collided_bodies.get(idx + 1);

				// The body with the higher priority is notified first; on a tie, the awake actor
				// that started this check goes first.
				if(actor.getBody().getPriority() >= other_actor.getBody().getPriority()) {
					actor.onCollision(other_actor, own_body, other_body, this.logic);
					other_actor.onCollision(actor, other_body, own_body, this.logic);
				} else {
					other_actor.onCollision(actor, other_body, own_body, this.logic);
					actor.onCollision(other_actor, own_body, other_body, this.logic);
				}

			}
		}
	}

	public void prepareDraw() {
		this.painter.reset();
		for(int idx = 0; idx < this.all_actors.size; idx++) {
			Actor actor = this.all_actors.get(idx);
			this.painter.add(actor.getPaintables());
		}
		this.painter.prepare();
	}

	public void drawGround(SpriteBatch sprite_batch) {
		this.painter.drawMax(sprite_batch, Paintable.LAYER_GROUND_TOP);
	}

	public void drawShadow(SpriteBatch sprite_batch) {
		this.painter.drawRange(sprite_batch, Paintable.LAYER_SHADOW_BOTTOM, Paintable.LAYER_SHADOW_TOP);
	}

	public void drawMain(SpriteBatch sprite_batch) {
		// Layers at or below LAYER_SHADOW_TOP are skipped here, because drawGround and drawShadow
		// paint them as separate passes.
		this.painter.drawMin(sprite_batch, Paintable.LAYER_SHADOW_TOP + 1);

		if(this.draw_body_state) {
			for(int idx = 0; idx < this.body_actors.size; idx++) {
				this.body_actors.get(idx).drawBodyState(sprite_batch);
			}
		}
	}
}
